/*
 * Static checks on AMapLocation results: whether one is a usable fix, the distance between two,
 * and the text for an error code, plus the time since boot.
 */
package com.autonavi.aps.amapapi.utils;

import android.os.SystemClock;

import com.amap.api.location.AMapLocation;

/**
 * Checks and measures on results.
 */
public class Utils {

    /** A result that is a fix: no error, coordinates in range and not both zero. */
    public static boolean locCorrect(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Example: (0, 0) fails as an empty fix, (91, 10) fails the latitude range, and (39.9,
        // 116.4) passes; the bounds 90 and 180 themselves pass.
        return !(lat == 0.0 && lon == 0.0) && Math.abs(lat) <= 90.0 && Math.abs(lon) <= 180.0;
    }

    /** Time since boot, in ms. */
    public static long getTimeBoot() {
        // Counts from boot, including deep sleep, and does not follow changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }

    /** The distance between two results, in m. */
    public static float dist(AMapLocation a, AMapLocation b) {
        // If either side is null the result is 0, the same as for two results at one spot.
        return a == null || b == null ? 0f : a.distanceTo(b);
    }

    /** The detail a result carries for its error code. */
    public static String getLocDetail(int errorCode) {
        switch (errorCode) {
            case 0:
                return "success";
            case 4:
                return "Location timeout";
            case 12:
                return "no location permission";
            case 15:
                return "GpsLocation has been mocked";
            default:
                // Codes not listed get a generic text; for example, 7 gives "error 7".
                return "error " + errorCode;
        }
    }
}
