/*
 * Percent-encodes a string as UTF-8. It leaves ASCII letters, digits and _-!.~'()* untouched, plus
 * any characters given in an optional exception string. encodeExcept walks alternating runs of
 * kept and encoded characters, copying the kept runs and writing %XX for each UTF-8 byte of the
 * encoded ones.
 */
package app.net.http;

import logging.Log;

public class UrlEncoder {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(String s) {
        return encodeExcept(s, null);
    }

    /**
     * Null gives null. If no character needs encoding, the original string is returned without
     * building anything. Example: "a b/c" becomes "a%20b%2Fc".
     */
    public static String encodeExcept(String s, String except) {
        if (s == null) {
            return null;
        }
        int i = 0;
        int length = s.length();
        StringBuilder stringBuilder = null;
        while (i < length) {
            int startPos;
            int pos;
            for (startPos = i; startPos < length; startPos++) {
                if (!isUnreserved(s.charAt(startPos), except)) {
                    break;
                }
            }
            if (startPos == length) {
                // i is still 0 only when the whole string is unreserved. Otherwise an earlier run
                // has already created the builder.
                return i == 0 ? s : stringBuilder.append(s, i, length).toString();
            } else {
                stringBuilder = stringBuilder == null ? new StringBuilder() : stringBuilder;
                if (startPos > i) {
                    stringBuilder.append(s, i, startPos);
                }
                // A whole run is encoded at once, so surrogate pairs stay together and a character
                // outside the BMP becomes its four UTF-8 bytes.
                for (pos = startPos + 1; pos < length; pos++) {
                    if (isUnreserved(s.charAt(pos), except)) {
                        break;
                    }
                }
                String str = s.substring(startPos, pos);
                try {
                    for (byte b : str.getBytes("UTF-8")) {
                        stringBuilder.append('%');
                        // Masking the signed byte with 240 and 15 gives indices from 0 to 15. A
                        // negative byte therefore still maps to two valid hex digits.
                        stringBuilder.append(HEX_DIGITS[(b & 240) >> 4]);
                        stringBuilder.append(HEX_DIGITS[b & 15]);
                    }
                } catch (Exception ex) {
                    Log.reportException(ex);
                }
                i = pos;
            }
        }
        return stringBuilder != null ? stringBuilder.toString() : s;
    }

    /**
     * Space, "/", "&", "=" and all non-ASCII characters are reserved unless they appear in except.
     */
    public static boolean isUnreserved(char c, String except) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || ((c >= '0' && c <= '9') || "_-!.~'()*".indexOf(c) != -1 || (except != null && except.indexOf(c) != -1));
    }
}
