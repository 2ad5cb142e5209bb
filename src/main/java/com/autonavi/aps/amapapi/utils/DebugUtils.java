/*
 * Sends the location code's debug lines and tagged lines to the app log, either at debug level or
 * at the level named by a one-letter code.
 */
package com.autonavi.aps.amapapi.utils;

import logging.Log;

/**
 * The location source's debug lines, written to the SDK's log.
 */
public class DebugUtils {

    public static void writeCat(String message) {
        Log.debug("aps", message);
    }

    /** level: "d", "i", "w" or "e". */
    public static void writeCatTag(String tag, String message, String level, boolean always) {
        if ("e".equals(level)) {
            Log.error(tag, message);
        } else if ("w".equals(level)) {
            Log.warn(tag, message);
        } else if ("i".equals(level)) {
            Log.info(tag, message);
        } else {
            // Any other level, including null, logs at debug.
            Log.debug(tag, message);
        }
    }
}
