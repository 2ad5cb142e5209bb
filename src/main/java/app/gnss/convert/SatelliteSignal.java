/*
 * Maps one measurement's constellation, carrier frequency, code type and svid to a two-character
 * observation code, a satellite label and a reference time. The constructor calls resolveSignal,
 * which sets label and timeOfWeek for each constellation and hands off to a per-constellation
 * method. That method matches the carrier to a known band within 1 MHz and fills frequency only
 * when the carrier is near zero. The constructor then keeps any carrier 1 MHz or more from zero as
 * the frequency. Unrecognised input gives the string "null".
 */
package app.gnss.convert;

import android.location.GnssStatus;
import java.util.concurrent.TimeUnit;

public class SatelliteSignal {
    /**
     * The literal "null" marks an unrecognised signal; GnssConverter drops any measurement
     * carrying it.
     */
    public String signalCode="null";
    public float frequency = 0;
    public long timeOfWeek = 0;
    public static final long NANOS_PER_DAY = TimeUnit.DAYS.toNanos(1);

    public static final long NANOS_PER_WEEK = TimeUnit.DAYS.toNanos(7);

    public String label;
    /**
     * glonassSignal indexes this with svid - 1, so only svid 1 to 24 read it.
     */
    public static final int SLOT_OFFSETS[] = {
            1, -4,  5,  6,  1, -4,  5,  6,
            -2, -7,  0, -1, -2, -7,  0, -1,
            4, -3,  3,  2,  4, -3,  3,  2
    };

    /**
     * Example: floorDiv(-7, 2) first gives -3, which does not divide exactly and has mixed signs,
     * so it becomes -4.
     */
    public static long floorDiv(long x, long y) {
        long r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    /**
     * With a positive y the result lies in [0, y): floorMod(-7, 2) = -7 - (-8) = 1.
     */
    public static long floorMod(long x, long y) {
        return x - floorDiv(x, y) * y;
    }
    public String getSignalCode() {
        return signalCode;
    }
    /**
     * Bands are tested in order. Code type "Q" picks 5Q, and anything else on that band gives 5I.
     */
    public String gpsSignal(float carrierFreqHz, String codeType,int svid) {
        if (Math.abs(carrierFreqHz - 1.57542e9f) < 1e6) {
            return "1C";
        }
        if (Math.abs(carrierFreqHz - 1.17645e9f) < 1e6) {
            if ("Q".equals(codeType)) return "5Q";
            return "5I";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.57542e9f;
            return "1C";
        }
        return "null";
    }
    /**
     * resolveSignal runs first, so a nonzero carrier here overwrites any frequency it set; for
     * GLONASS the slot-based value survives only for a near-zero carrier.
     */
    public SatelliteSignal(int constellationType, float carrierFreqHz, String codeType, int svid, long timeOffsetNanos) {
        signalCode = resolveSignal(constellationType, carrierFreqHz, codeType, svid, timeOffsetNanos);

        if (Math.abs(carrierFreqHz - 0) >= 1e6) {
            frequency = carrierFreqHz;
        }

    }

    /** 按星座设置卫星标识和周内时，返回观测码，无法识别时返回"null" */
    public String resolveSignal(int constellationType, float carrierFreqHz, String codeType, int svid, long timeOffsetNanos) {
        // A non-positive svid returns early, leaving label null and timeOfWeek 0.
        if (svid <= 0) {
            return "null";
        }
        switch (constellationType) {
            case GnssStatus.CONSTELLATION_GPS:
                label= "G" + svid;
                timeOfWeek=floorMod(timeOffsetNanos,NANOS_PER_WEEK);
                return gpsSignal(carrierFreqHz, codeType,svid);
            case GnssStatus.CONSTELLATION_SBAS:
                // Example: svid 120 becomes 20 and is labelled S20; the adjusted svid is what
                // sbasSignal receives.
                if(svid>=120)
                    svid -= 100;
                label= "S" + svid;
                timeOfWeek=floorMod(timeOffsetNanos,NANOS_PER_WEEK);
                return sbasSignal(carrierFreqHz, codeType, svid);
            case GnssStatus.CONSTELLATION_QZSS:
                // Example: svid 193 becomes 1 and is labelled J1.
                if(svid>=193)
                    svid -= 192;
                label= "J" + svid;
                timeOfWeek=floorMod(timeOffsetNanos,NANOS_PER_WEEK);
                return qzssSignal(carrierFreqHz, codeType, svid);
            case GnssStatus.CONSTELLATION_BEIDOU:
                label= "C" + svid;
                // Subtracting after the modulo can leave a negative value; GnssConverter's
                // half-week wrap absorbs it.
                timeOfWeek=(floorMod(timeOffsetNanos,NANOS_PER_WEEK)-TimeUnit.SECONDS.toNanos(14));
                return beidouSignal(carrierFreqHz, codeType, svid);
            case GnssStatus.CONSTELLATION_GLONASS:
                label= "R" + svid;
                // GLONASS uses the day rather than the week, and the added seconds can push the
                // value past one day; the converter's half-day wrap handles that.
                timeOfWeek=(floorMod(timeOffsetNanos,NANOS_PER_DAY)+TimeUnit.SECONDS.toNanos(10782L));
                return glonassSignal(carrierFreqHz, codeType, svid);
            case GnssStatus.CONSTELLATION_GALILEO:
                label= "E" + svid;
                timeOfWeek=floorMod(timeOffsetNanos,NANOS_PER_WEEK);
                return galileoSignal(carrierFreqHz, codeType, svid);
            case GnssStatus.CONSTELLATION_IRNSS:
                label= "I" + svid;
                timeOfWeek=floorMod(timeOffsetNanos,NANOS_PER_WEEK);
                return irnssSignal(carrierFreqHz, codeType, svid);
            default:
                return "null";
        }
    }

    public float getFrequency() {
        return frequency;
    }

    public String glonassSignal(float carrierFreqHz, String codeType,int svid) {
        // The cast truncates, so 1,602,562,500 Hz counts as 1602 MHz; both range ends are
        // inclusive.
        int carrierFreqMHz = (int) (carrierFreqHz / 1e6);
        if (1598 <= carrierFreqMHz && carrierFreqMHz <= 1605) {
            // svid is 1-based here, and resolveSignal has already rejected values below 1; each
            // step of the table entry shifts the frequency by 0.5625 MHz.
            if (svid <= 24)
                frequency = 1.602e9f + SLOT_OFFSETS[svid-1] * 0.5625e6f;
            else
                frequency = 0.0f;
            return "1C";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            if (svid <= 24)
                frequency = 1.602e9f + SLOT_OFFSETS[svid-1] * 0.5625e6f;
            else
                frequency = 0.0f;
            return "1C";
        }
        return "null";
    }

    public String getLabel() {
        return label;
    }

    /**
     * On the 1.57542 GHz band, code type "A" gives 1A and anything else gives 1C.
     */
    public String galileoSignal(float carrierFreqHz, String codeType,int svid) {
        if (Math.abs(carrierFreqHz - 1.57542e9f) < 1e6) {
            if ("A".equals(codeType)) return "1A";
            return "1C";
        }
        if (Math.abs(carrierFreqHz - 1.20714e9f) < 1e6) {
            return "7X";
        }
        if (Math.abs(carrierFreqHz - 1.17645e9f) < 1e6) {
            if ("Q".equals(codeType)) return "5Q";
            return "5I";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.57542e9f;
            return "1C";
        }
        return "null";
    }
    public long getTimeOfWeek() {
        return timeOfWeek;
    }

    public String qzssSignal(float carrierFreqHz, String codeType, int svid) {
        if (Math.abs(carrierFreqHz - 1.57542e9f) < 1e6) {
            return "1C";
        }
        if (Math.abs(carrierFreqHz - 1.17645e9f) < 1e6) {
            if ("Q".equals(codeType)) return "5Q";
            return  "5I";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.57542e9f;
            return "1C";
        }
        return "null";
    }

    public String sbasSignal(float carrierFreqHz, String codeType, int svid) {
        if (Math.abs(carrierFreqHz - 1.57542e9f) < 1e6) {
            return "1C";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.57542e9f;
            return "1C";
        }
        return "null";
    }

    /**
     * The first matching band wins; a near-zero carrier is assumed to be the 1.561098 GHz band.
     */
    public String beidouSignal(float carrierFreqHz, String codeType, int svid) {
        if (Math.abs(carrierFreqHz - 1.57542e9f) < 1e6) {
            return "1D";
        }
        if (Math.abs(carrierFreqHz - 1.561098e9f) < 1e6) {
            return "2I";
        }
        if (Math.abs(carrierFreqHz - 1.17645e9f) < 1e6) {
            return "5D";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.561098e9f;
            return "2I";
        }
        return "null";
    }

    /**
     * Only one band is recognised, and a near-zero carrier is assumed to be on it.
     */
    public String irnssSignal(float carrierFreqHz, String codeType, int svid) {
        if (Math.abs(carrierFreqHz - 1.17645e9f) < 1e6) {
            return  "5C";
        }
        if(Math.abs(carrierFreqHz - 0)<1e6) {
            frequency = 1.17645e9f;
            return "5C";
        }
        return  "null";
    }
}
