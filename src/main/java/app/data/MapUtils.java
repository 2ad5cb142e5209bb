/*
 * Reads values null-safely from untyped response maps and decodes their Base64 ERRORMSG field.
 */
package app.data;

import app.codec.Base64Util;

import java.util.Map;

public class MapUtils {
    public static int getIntValue(Map map, String key) {
        if (map != null && null != map.get(key)) {
            // A missing map or key gives -1. A value of "12" gives 12, but "1.5" throws
            // NumberFormatException.
            return Integer.valueOf(map.get(key).toString());
        }
        return -1;
    }

    public static String getStringValue(Map map, String key) {
        if (null != map && null != map.get(key)) {
            return map.get(key).toString();
        }
        return "";
    }

    public static String getErrorMsg(Object object) {
        // Throws ClassCastException for a non-Map object and NullPointerException for null.
        Map map = (Map) object;
        Object errorObj = map.get("ERRORMSG");
        if (null == errorObj) {
            return "";
        } else {
            return Base64Util.decodeToString(errorObj.toString());
        }
    }
}
