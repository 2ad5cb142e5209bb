/*
 * Wraps android.util.Base64; decode throws IllegalArgumentException on malformed input instead of
 * returning null.
 */
package gnss.engine;

import android.util.Base64;

/**
 * Base64 text form of binary data; flags are those of android.util.Base64 (2 = NO_WRAP).
 */
public class Codec {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
