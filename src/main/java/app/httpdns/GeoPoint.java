package app.httpdns;

/**
 * A point of a Polygon message ("points_"); its fields are in the message's schema, which is
 * hidden in the sources (see README).
 */
public final class GeoPoint {
}
