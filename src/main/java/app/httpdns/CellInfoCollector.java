/*
 * Forwards logger calls to Constants, which the constructor initializes with the context; log and
 * e go to writeLog, while d, i and w go to writePlainLog.
 */
package app.httpdns;

import android.content.Context;
import app.base.common.logging.LogUtils;

public class CellInfoCollector implements LogUtils.Logger {
    public CellInfoCollector(Context context) {
        Constants.init(context);
    }

    @Override
    public void log(String tag, String type, String msg) {
        // Joins the parts with '#', so tag "net", type "dns" and msg "ok" become "net#dns#ok".
        Constants.writeLog((tag + '#' + type) + '#' + msg);
    }

    @Override
    public void d(String tag, String msg) {
        Constants.writePlainLog(tag + '#' + msg);
    }

    @Override
    public void i(String tag, String msg) {
        Constants.writePlainLog(tag + '#' + msg);
    }

    @Override
    public void w(String tag, String msg) {
        Constants.writePlainLog(tag + '#' + msg);
    }

    @Override
    public void e(String tag, String msg) {
        Constants.writeLog(tag + '#' + msg);
    }
}
