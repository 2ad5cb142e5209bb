/*
 * Computes the turn angle at a track's middle point from the two initial great-circle bearings
 * taken from that point.
 */
package app.iod;

import app.location.LocationBase;

/**
 * Angles between legs of a track.
 */
public class TrackAngleUtils {

    /**
     * The angle in degrees (0 to 180) at the middle point between the leg back to the first point
     * and the leg on to the third: near 0 when the track turns back, 180 when it runs straight on.
     */
    public static double computeAngle(LocationBase first, LocationBase middle, LocationBase last) {
        double toFirst = bearing(middle, first);
        double toLast = bearing(middle, last);
        // Bearings lie between −180 and 180, so their difference is 0 to 360, which is then folded
        // to at most 180. For example, −170 and 170 differ by 340, giving 20.
        double diff = Math.abs(toFirst - toLast) % 360.0;
        return diff > 180.0 ? 360.0 - diff : diff;
    }

    /** Initial great-circle bearing from one point to another, in degrees. */
    private static double bearing(LocationBase from, LocationBase to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        // atan2 gives −180 to 180 degrees, and gives 0 when the two points coincide.
        return Math.toDegrees(Math.atan2(y, x));
    }
}
