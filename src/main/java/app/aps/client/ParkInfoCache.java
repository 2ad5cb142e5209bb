/*
 * Holds the last park info bytes; the field is volatile, so a newly stored array is seen by every
 * thread.
 */
package app.aps.client;

/**
 * The park info the location server last sent: a response stores it, the next request sends it
 * back.
 */
public class ParkInfoCache {
    public static volatile byte[] parkInfo;
}
