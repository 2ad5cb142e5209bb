/*
 * Both reports write one warning line tagged "aps", holding either the error code or the fix time
 * with the current time.
 */
package com.autonavi.aps.amapapi.utils;

import android.content.Context;

import logging.Log;

/**
 * The location source's reports of notable results, written to the SDK's log.
 */
public class ReportUtil {

    public static void reportLocError(Context context, int code) {
        Log.warn("aps", "location error " + code);
    }

    public static void reportCheckGPSTime(long fixTime, long now) {
        Log.warn("aps", "gps time corrected: " + fixTime + " (now " + now + ")");
    }
}
