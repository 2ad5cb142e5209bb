/*
 * Reads the host app's version name, version code and label from the package manager and caches
 * them in one shared static array. Once a lookup succeeds, later calls return the array without
 * querying again. If the lookup throws, the exception is reported and the flag stays false, so the
 * next call retries. Entries set before the failure are kept.
 */
package device.identity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import d.a.c.o.SdkContext;
import logging.Log;

public class AppVersionInfo {

    public static volatile boolean initialized;
    // version name, version code, application label
    public static String[] versionInfo = {"", "", ""};

    public static String[] getVersionInfo() {
        if (initialized) {
            return versionInfo;
        }
        Context context = SdkContext.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionInfo[0] = packageInfo.versionName;
            versionInfo[1] = String.valueOf(packageInfo.versionCode);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                CharSequence label =
                        applicationInfo.loadLabel(context.getPackageManager());
                if (label != null) {
                    versionInfo[2] = label.toString();
                }
            }
            // This is reached only when every read before it succeeded. A null label leaves the
            // third entry empty but still marks the cache as filled.
            initialized = true;
        } catch (Exception e) {
            Log.reportException(e);
        }
        return versionInfo;
    }
}
