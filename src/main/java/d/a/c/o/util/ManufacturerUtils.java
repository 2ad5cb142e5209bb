/*
 * Compares Build.MANUFACTURER case-insensitively with fixed maker names; because equalsIgnoreCase
 * is called on the literal, a null MANUFACTURER gives false rather than throwing.
 */
package d.a.c.o.util;

import android.os.Build;

/**
 * Checks of the device maker, from Build.MANUFACTURER.
 */
public class ManufacturerUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
