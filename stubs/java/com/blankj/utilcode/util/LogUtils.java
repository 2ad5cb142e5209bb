// Stand-in for blankj utilcode 1.x (not served by Maven Central in a 1.x support-library form): only the members this project calls.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Logs the contents, joined by spaces, at info level under the calling class's name. */
    public static void i(Object... contents) {
        // utilcode prints several contents as separate "args[i] = " lines under a bordered header;
        // this stub logs them on one plain line, joined by spaces.
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        String caller = new Throwable().getStackTrace()[1].getClassName();
        Log.i(caller.substring(caller.lastIndexOf('.') + 1), sb.toString());
    }
}
