/*
 * Encodes text as UTF-8, then as Base64 without line breaks; for example, "ab" gives "YWI=". Null
 * gives null, and the ASCII output is read back as US-ASCII.
 */
package app.location.sdk.common.header;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a network-location request's parameters for its header: Base64, without line breaks.
 */
public class HeaderCodec {

    public static String encode(String text) {
        return text == null ? null : new String(encode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
    }

    public static byte[] encode(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }
}
