/*
 * Reads device and package facts for the running app and compares dotted version strings; the
 * lookups return empty text or false instead of throwing.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionUtil {

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null)
            return "";

        // Models longer than 50 characters are cut to their first 50.
        if (model.length() > 50)
            model = model.substring(0, 50);
        return model;
    }

    /**
     * 获取app版本
     */
    public static String getAppVersionName(Context ctx) {
        try {
            // Any failure, such as the package lookup throwing, gives an empty string; a null
            // versionName is returned as it is.
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 签名哈希校验
     */
    public static boolean hasValidSignature(Context context) {
        int signImp = 0;
        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is checked, by comparing its hashCode against the fixed
            // constant below.
            signImp = packageInfo.signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure, including an empty or missing signatures array, counts as an
            // invalid signature.
            return false;
        }
        if (signImp == -1306142070) {
            return true;
        }
        return false;
    }

    /**
     * 版本比较
     */
    public static int compareVersions(String arg1, String arg2) {
        if (arg1.equals(arg2)) {
            return 0;
        }

        int cmp = 0;
        String[] beginFields = arg1.split("\\.");
        String[] endFields = arg2.split("\\.");
        int maxlen = Math.min(beginFields.length, endFields.length);
        int i = 0;

        for (; cmp == 0 && i < maxlen; i++) {
            // Fields compare as integers, so "1.10" beats "1.9"; a non-numeric field throws
            // NumberFormatException.
            cmp = (Integer.parseInt(beginFields[i]) - Integer.parseInt(endFields[i]));
        }

        if (cmp == 0) {
            for (int j = i; j < beginFields.length; j++) {
                if (Integer.parseInt(beginFields[j]) > 0) {
                    return 1;
                }

            }

            for (int j = i; j < endFields.length; j++) {
                if (Integer.parseInt(endFields[j]) > 0) {
                    return -1;
                }
            }

            return 0;
        }
        // Returns only -1, 0 or 1, whatever the size of the field difference.
        return cmp > 0 ? 1 : -1;
    }

}
