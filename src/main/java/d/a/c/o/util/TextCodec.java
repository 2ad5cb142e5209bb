/*
 * Turns text into NO_WRAP Base64 of its UTF-8 bytes and back, with null passing through unchanged
 * both ways.
 */
package d.a.c.o.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes stored text as Base64 of its UTF-8 bytes, so a value stays on one line.
 */
public class TextCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Returns null for null or undecodable input. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, which becomes null;
            // valid Base64 of bytes that are not UTF-8 still decodes, with replacement characters.
            return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Trims a line read from a file; null stays null. */
    public static String normalize(String line) {
        return line == null ? null : line.trim();
    }
}
