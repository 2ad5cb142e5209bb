/*
 * Appends timestamped lines to logFile when logging is enabled; isLogEnabled always returns false,
 * so writeLog writes nothing.
 */
package d.a.c.o.util;

import logging.Log;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 辅助测试，写日志到文件（当前已关闭）
 */
public class LogUtil2{

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    public static File logFile;

    public static boolean isLogEnabled(){
        synchronized(LogUtil2.class){
            return false;
        }
    }

    public static void writeLog(String logContent) {
        if(isLogEnabled()){
            StringBuilder sb = new StringBuilder();
            // Each entry has the form "[yyyy_MM_dd_HH_mm_ss]content" followed by a newline and is
            // appended to the file rather than overwriting it.
            sb.append("[").append(dateFormat.format(new Date())).append("]");
            sb.append(logContent);
            sb.append("\n");
            boolean success = FileUtils.writeString(sb.toString(), logFile, true);
            // A failed write is reported only to the debug log.
            if (!success) {
                Log.debug("TestCaseUtil", "writeLog success:" + success);
            }
        }
    }

}
