// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils.common.util;

import android.util.Log;

/** Logging helper; writes to logcat under one tag. */
public final class LogUtil {

    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
