/*
 * Fixed settings for the GPS time check: the check is always on, and the offset is always 5 years,
 * read through CHECK_GPS_TIME_OFFSET_YEARS.
 */
package com.autonavi.aps.amapapi.utils;

/**
 * Whether GNSS fix times are checked for the GPS week rollover, and how far in the past a fix
 * time has to lie to count as rolled over.
 */
public class AuthUtil {
    public static final int CHECK_GPS_TIME_OFFSET_YEARS = 5;

    public static boolean isNeedCheckGpsTime() {
        return true;
    }

    public static int getCheckGPSTimeOffsetYear() {
        return CHECK_GPS_TIME_OFFSET_YEARS;
    }
}
