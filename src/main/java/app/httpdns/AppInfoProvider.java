/*
 * Reads the host app's identity from its Context and PackageManager for headers and payloads, and
 * writes fixed-format lines to logging.Log under the tag AppInfo. The name, version and key
 * readers each catch any Throwable, report it and fall back to an empty string, so they never
 * throw and never return null.
 */
package app.httpdns;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.header.HeaderConfig;
import logging.Log;

/**
 * Static helpers about the host app: its name, package and version, and a log of codes and
 * messages handed to logging.Log.
 */
public class AppInfoProvider {

    public static final String TAG = "AppInfo";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's label; empty when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            // getApplicationLabel can hand back a null CharSequence, which is turned into an empty
            // string rather than passed on.
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return label == null ? "" : label.toString();
        } catch (Throwable t) {
            Log.reportException(t);
            return "";
        }
    }

    /** The app's version name; empty when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data, since only versionName is read. A package
            // that cannot be found throws NameNotFoundException, which is caught below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable t) {
            Log.reportException(t);
            return "";
        }
    }

    /** The app's key for the location service: its manifest meta-data "apikey", empty without one. */
    public static String getKey(Context context) {
        try {
            // GET_META_DATA is required here: without it the returned ApplicationInfo's metaData
            // is null, and the key would always read empty.
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            String key = meta == null ? null : meta.getString("apikey");
            return key == null ? "" : key;
        } catch (Throwable t) {
            Log.reportException(t);
            return "";
        }
    }

    /** The language the service answers in (HeaderConfig's): 2 English, 0 Chinese. */
    public static int getLanguageIndex() {
        // "en".equals also accepts a null language. "en" gives 2, and any other value, null
        // included, gives 0.
        return "en".equals(HeaderConfig.getLanguage()) ? 2 : 0;
    }

    public static void logCode(int code) {
        Log.info(TAG, "code=" + code);
    }

    public static void logMessage(String message) {
        Log.info(TAG, message);
    }

    public static void logMessageCode(String message, int code) {
        // For example, ("upload", 3) logs the line "upload code=3".
        Log.info(TAG, message + " code=" + code);
    }
}
