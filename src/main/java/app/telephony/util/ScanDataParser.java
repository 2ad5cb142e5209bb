/*
 * getRawBytes validates the manufacturer data once, and the other getters read fixed offsets from
 * the array it returns.
 */
package app.telephony.util;

import android.bluetooth.le.ScanRecord;

import java.util.Locale;

/**
 * Reads an iBeacon advertisement: the manufacturer data of company 0x004C that starts with type
 * 0x02 and length 0x15, then the proximity UUID (16 bytes), major and minor (2 bytes each, big
 * endian) and the measured power at 1 m (signed byte).
 */
public class ScanDataParser {
    public static final int APPLE = 0x004C;

    /** The 23 bytes from the type on, or null when the record is no iBeacon. */
    public static byte[] getRawBytes(ScanRecord record) {
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE);
        // Requiring 23 bytes covers every offset the getters read, up to index 22.
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        return data;
    }

    public static String getUuid(byte[] raw) {
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            // A dash before bytes 6, 8, 10 and 12 groups the 16 bytes 4-2-2-2-6, giving the usual
            // 8-4-4-4-12 hex form.
            if (i == 6 || i == 8 || i == 10 || i == 12) {
                uuid.append('-');
            }
            uuid.append(String.format(Locale.US, "%02x", raw[i] & 0xff));
        }
        return uuid.toString();
    }

    public static int getMajor(byte[] raw) {
        // Example: bytes 0x01 and 0x02 give 258.
        return ((raw[18] & 0xff) << 8) | (raw[19] & 0xff);
    }

    public static int getMinor(byte[] raw) {
        return ((raw[20] & 0xff) << 8) | (raw[21] & 0xff);
    }

    public static int getTxPower(byte[] raw) {
        // The byte is sign-extended, so 0xC5 gives -59.
        return raw[22];
    }

    /** Metres from the power at 1 m and the signal, in free space (path-loss exponent 2). */
    public static double calcDistance(int txPower, int rssi) {
        // Example: txPower -59 and rssi -79 give 10^(20/20) = 10 m; an rssi equal to txPower gives
        // 1 m.
        return Math.pow(10d, (txPower - rssi) / 20d);
    }
}
