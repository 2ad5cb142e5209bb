/*
 * Two entry points differ only in argument order; distance reorders its longitude-first arguments
 * and delegates to getDistance.
 */
package d.a.c.o.util;

/**
 * Great-circle distances in metres (haversine, mean earth radius).
 */
public class GeoMath {

    public static final double EARTH_RADIUS = 6371000.0;

    /** Distance between two points given longitude first. */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        return getDistance(lat1, lon1, lat2, lon2);
    }

    /** Distance between two points given latitude first. */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping sqrt(a) at 1 keeps rounding from handing asin a value above 1, which would give
        // NaN near antipodal points. Example: one degree of latitude gives about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
