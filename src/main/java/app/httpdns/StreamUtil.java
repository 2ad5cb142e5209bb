/*
 * Writes length-prefixed strings and fixed-size big-endian numbers into a caller's stream.
 */
package app.httpdns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The binary fields of the upload payloads: a string is its length (one byte) and its UTF-8
 * bytes, cut to 255; lengths are big-endian.
 */
public class StreamUtil {

    public static void writeString(ByteArrayOutputStream out, String text) throws IOException {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        // Null writes one zero byte, and text over 255 bytes is cut, possibly inside a multi-byte
        // character. For example, "héllo" is 6 UTF-8 bytes, written as 0x06 followed by those
        // bytes.
        int length = Math.min(bytes.length, 255);
        out.write(encodeLength(length, 1));
        out.write(bytes, 0, length);
    }

    public static byte[] encodeData(String data) {
        return data == null ? null : data.getBytes(StandardCharsets.UTF_8);
    }

    /** The value's low size bytes, most significant first. */
    public static byte[] encodeLength(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Higher bits are dropped: encodeLength(258, 2) gives 0x01 0x02, and with size 1 it
            // gives just 0x02.
            bytes[i] = (byte) (value >> (8 * (size - 1 - i)));
        }
        return bytes;
    }
}
