/*
 * Receives a computed location with a code, which AgnssSoftEngine and DriftChecker both pass as
 * -1.
 */
package gnss.assist;

import app.location.LocationBase;

public interface AssistCallback {
    void onResult(int code, LocationBase locationBase);
}
