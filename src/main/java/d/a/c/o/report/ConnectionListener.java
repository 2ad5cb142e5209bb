/*
 * Receives named events with a code, an extra value and a JSON or byte payload.
 */
package d.a.c.o.report;

import org.json.JSONObject;

public interface ConnectionListener {
    void onEvent(String name, long code, long extra, JSONObject data);

    void onEvent(String name, long code, long extra, byte[] data);
}
