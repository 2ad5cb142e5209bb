/*
 * Moves GPS fix times forward by whole 1024-week rollovers until they lie within a given number of
 * years of now.
 */
package com.autonavi.aps.amapapi.utils;

/**
 * The GPS week rollover: a receiver that counts weeks in 10 bits reports times 1024 weeks too
 * early once its epoch rolls over.
 */
public class DateUtil {
    public static final long ROLLOVER_MS = 1024L * 7 * 24 * 3600 * 1000;
    public static final long YEAR_MS = 365L * 24 * 3600 * 1000;

    /** The fix time moved forward by whole rollovers while it lies more than offsetYears before now. */
    public static long getCorrectedGpsTime(long fixTime, long now, int offsetYears) {
        if (fixTime <= 0) {
            return fixTime;
        }
        long corrected = fixTime;
        // Example: with offsetYears 5, a fix one rollover (about 19.6 years, 619,315,200,000 ms)
        // old gets one rollover added and ends near now; a fix in the future is returned
        // unchanged.
        while (now - corrected > offsetYears * YEAR_MS) {
            corrected += ROLLOVER_MS;
        }
        return corrected;
    }
}
