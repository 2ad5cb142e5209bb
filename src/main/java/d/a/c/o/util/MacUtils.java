/*
 * Parses hex MAC strings, with colon or dash separators, into a long and formats a long back with
 * lowercase, zero-padded octets.
 */
package d.a.c.o.util;

/**
 * Converts a MAC address between its "aa:bb:cc:dd:ee:ff" form and a 48-bit number.
 */
public class MacUtils {

    /** Returns 0 for null or malformed input. */
    public static long macToLong(String mac) {
        if (mac == null) {
            return 0L;
        }
        String hex = mac.replace(":", "").replace("-", "");
        // Exactly 12 hex digits must remain after the separators are removed; "aa:bb:cc:dd:ee"
        // leaves 10 and gives 0.
        if (hex.length() != 12) {
            return 0L;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String longToMac(long value) {
        StringBuilder sb = new StringBuilder(17);
        for (int i = 5; i >= 0; i--) {
            // Only the low 48 bits are used, octet i=5 being bits 40 to 47. Example:
            // 0x0A0B0C0D0E0F gives "0a:0b:0c:0d:0e:0f".
            int b = (int) ((value >> (i * 8)) & 0xFF);
            if (b < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
            if (i > 0) {
                sb.append(':');
            }
        }
        return sb.toString();
    }
}
