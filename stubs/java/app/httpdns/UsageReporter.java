package app.httpdns;

import android.content.Context;

/**
 * Stand-in for the usage report of the maker's log-report library (see LogProcessor), which the
 * sources don't hold: it reports nothing.
 */
public class UsageReporter {

    public static void report(Context context) {
    }
}
