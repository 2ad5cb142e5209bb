/*
 * Startup and logging glue. init reads boolean preferences, starts LogCollector with them and
 * caches the app id. writeLog and writePlainLog wrap a message as JSON content, submit it through
 * LogCollector and echo the raw message to each registered ILogCallback. Both write methods use
 * appId, which stays empty until init has run. Callbacks live in a copy-on-write list, so they can
 * be added or removed while a log is being dispatched.
 */
package app.httpdns;

import android.content.Context;

import com.amap.api.location.ILogCallback;
import com.autonavi.aps.amapapi.utils.CoreUtil;
import com.autonavi.aps.amapapi.utils.SPUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Constants {
  public static final int logLevel = 0;
  public static String appId = "";
  public static final List<ILogCallback> callbacks = new CopyOnWriteArrayList();

  public static void init(Context context) {
    try {
      boolean exceptionEnabled = SPUtil.getPrefsBoolean(context, "pref", "exception", false);
      boolean secondFlag = SPUtil.getPrefsBoolean(context, "pref", "", false);
      boolean thirdFlag = SPUtil.getPrefsBoolean(context, "pref", "", false);
      boolean fourthFlag = SPUtil.getPrefsBoolean(context, "pref", "", false);
      SPUtil.getPrefsBoolean(context, "pref", "", false);
      // LogCollector is initialized before configure, which takes the flags by position.
      LogCollector.getInstance(CoreUtil.getSDKInfo()).init(context);
      LogCollector.getInstance(CoreUtil.getSDKInfo())
        .configure(exceptionEnabled, secondFlag, thirdFlag, fourthFlag, null);
      appId = DeviceInfo.getAppId(context);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void addCallback(ILogCallback callback) {
    // The contains check keeps a callback from being registered twice and so from receiving each
    // message twice.
    if (!callbacks.contains(callback))
      callbacks.add(callback);
  }

  public static void writeLog(String message) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("content", message);
      LogCollector.getInstance(CoreUtil.getSDKInfo()).submit(LogRecords.buildLog(appId, jsonObject.toString()));
      // Null entries are skipped; each callback gets the plain message, not the JSON, together
      // with the current wall-clock time in milliseconds.
      for (ILogCallback callback : callbacks) {
        if (callback != null)
          callback.onLogCallback(message, System.currentTimeMillis());
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void removeCallback(ILogCallback callback) {
    callbacks.remove(callback);
  }

  public static void writePlainLog(String message) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("content", message);
      LogCollector.getInstance(CoreUtil.getSDKInfo()).submit(LogRecords.buildPlainLog(appId, jsonObject.toString()));
      for (ILogCallback callback : callbacks) {
        if (callback != null)
          callback.onLogCallback(message, System.currentTimeMillis());
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
