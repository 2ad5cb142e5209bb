/*
 * Keeps peak-time settings and per-key pick counts in a store named "sp_picktimes_cloud".
 * parsePeakTimes turns a string into second-of-day ranges and by default saves the raw string
 * under the key first; loadPeakTimes reads it back without saving again. isInPeakTime tests a
 * timestamp against those ranges, and randomDelay gives a jittered delay in milliseconds. All
 * methods except getPrefs are synchronized on the class.
 */
package d.a.c.o.util;

import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import logging.Log;
import d.a.c.o.storage.Store;
import java.lang.reflect.Array;
import java.util.Random;

public class PeakTimeUtil {

    public static Random random = new Random();

    /**
     * Returns a whole number of seconds, in milliseconds, from 1 s up to i s; e.g. i = 3 gives
     * 1000, 2000 or 3000, and zero or negative i gives 0.
     */
    public static synchronized int randomDelay(int i) {
        if (i > 0) {
            return (random.nextInt(i) + 1) * 1000;
        }
        return 0;
    }

    public static synchronized int getPickCount(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static Store getPrefs() {
        // Opened on first use and reused by every later call.
        if (prefs == null) {
            prefs = SdkContext.getStorage().open("sp_picktimes_cloud");
        }
        return prefs;
    }

    /**
     * Writes the count and then applies it to the store.
     */
    public static synchronized void savePickCount(String key, int value) {
        getPrefs().putInt(key, value);
        getPrefs().apply();
    }

    public static synchronized boolean isInPeakTime(long timeInMillis, int[][] peakTimes) {
        if (peakTimes != null) {
            if (peakTimes.length != 0) {
                try {
                    // seconds of the day in UTC+8
                    int second = (int) (((timeInMillis / 1000) + 28800) % 86400);
                    for (int[] peakTimeRange : peakTimes) {
                        // Both ends are inclusive: at 0 ms the second is 28800, so a range {28800,
                        // 30000} matches.
                        if (Integer.compare(second, peakTimeRange[0]) >= 0 &&
                                Integer.compare(second, peakTimeRange[1]) <= 0) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Log.errorException(logTag, e);
                }
            }
        }
        return false;
    }

    public static synchronized int[][] parsePeakTimes(String key, String peakTimesStr) {
        return parsePeakTimes(key, peakTimesStr, true);
    }

    public static synchronized int[][] parsePeakTimes(String key, String peakTimesStr, boolean cache) {
        if (cache) {
            // The raw string is stored before parsing, even when it is empty or later fails to
            // parse.
            getPrefs().putString(key, peakTimesStr);
            getPrefs().apply();
        }
        int i = 0;
        if (LocationStrings.isEmpty(peakTimesStr)) {
            return null;
        }
        int[][] times = null;
        try {
            String[] peaktimes = new String(Codec.decode(peakTimesStr, 2)).split(";");
            times = (int[][]) Array.newInstance(int.class, peaktimes.length, 2);
            int length = peaktimes.length;
            while (i < length) {
                String timesStr = peaktimes[i];
                String[] time = timesStr.split(",");
                // Entries without a comma stay {0, 0}, and parts after the second comma-separated
                // value are ignored.
                if (time.length > 1) {
                    times[i][0] = Integer.parseInt(time[0]);
                    times[i][1] = Integer.parseInt(time[1]);
                }
                i++;
            }
            return times;
        } catch (Exception e) {
            Log.errorException(logTag, e);
            // entries parsed before the failure are kept
            return times;
        }
    }

    public static synchronized int[][] loadPeakTimes(String key) {
        return parsePeakTimes(key, getPrefs().getString(key, ""), false);
    }

    private static final String logTag = "peaktimes";
    public static Store prefs;
}
