/*
 * Reports whether a Location is a mock fix, using isMock from API 31 and isFromMockProvider before
 * it. A null location is never a mock.
 */
package app.location.sdk.hub.gnss.system;

import android.location.Location;
import android.os.Build;

/**
 * Whether the system marks a fix as coming from a mock provider.
 */
public class MockLocationChecker {

    public static boolean isMock(Location location) {
        if (location == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }
}
