/*
 * Holds collection settings in three nested groups (grid, col and cache), each created once per
 * CollectConfig and reached through getters that always return that same object. Grid settings are
 * split between static fields, shared by every GridConfig and so by every CollectConfig, and
 * per-object flags; the col and cache groups hold per-object state only. All values are plain
 * mutable fields with setters, so a caller such as RemoteConfigLoader reads, compares and writes
 * them directly. Only the col level is volatile.
 */
package app.config;

import logging.Log;

import java.util.Map;

public class CollectConfig {

    public static boolean defaultEnabled = true;

    public static boolean debugMode = false;

    /**
     * Starts false whatever defaultEnabled holds; nothing shown here copies one into the other.
     */
    public boolean enabled = false;
    /**
     * Final, so getHotGrid always hands out this object, but any static field it carries is shared
     * with every other CollectConfig.
     */
    public final GridConfig hotGrid = new GridConfig();
    public final ColConfig colConfig = new ColConfig();
    public final CacheConfig cacheConfig = new CacheConfig();

    // === Parent API ===

    public void setEnabled(boolean v) { this.enabled = v; }
    public boolean isEnabled() { return enabled; }

    public GridConfig getHotGrid() { return hotGrid; }
    public ColConfig getColConfig() { return colConfig; }
    public CacheConfig getCacheConfig() { return cacheConfig; }

    // ========== HotGrid Module ==========

    public static class GridConfig {

        /**
         * Four slots that parseIntervals overwrites in place; because the array is static and
         * getIntervals returns it directly, a caller that changes an element changes it for every
         * reader.
         */
        public static int[] intervals = {25, 25, 10, 20};
        public static double ratio = 0.0;
        /**
         * Stays null until setLevels is called, so getLevels can return null.
         */
        public static Map<Integer, Integer> levels;

        /**
         * 168 hours is 7 days of 24 hours.
         */
        public static int ttlHours = 168;
        public static boolean uploadActive = false;
        public static String url = "https://gnss-eph.example/collect-hot-grid";
        /**
         * Per-object, unlike the static fields around it, and read through getTimeoutMs.
         */
        public int timeoutMs = 20000;

        public static void setRatio(double v) { ratio = v; }
        public static void setTtlHours(int v) { ttlHours = v; }
        public static void setUrl(String u) { url = u; }
        public static void setLevels(Map<Integer, Integer> m) { levels = m; }

        /**
         * Needs at least four entries and ignores any beyond the fourth. A non-numeric entry makes
         * Integer.parseInt throw, and any slots before it stay updated. Example:
         * {"30","0","15","0"} turns {25,25,10,20} into {30,25,15,20}.
         */
        public static void parseIntervals(String[] arr) {
            if (arr == null || arr.length < 4) return;
            for (int i = 0; i < 4; i++) {
                int v = Integer.parseInt(arr[i]);
                // Zero means keep the current value for that slot.
                if (v != 0) intervals[i] = v;
            }
        }

        public static void setUploadActive(boolean v) { uploadActive = v; }

        public static Map<Integer, Integer> getLevels() { return levels; }
        public static int[] getIntervals() { return intervals; }
        public static double getRatio() { return ratio; }
        public static int getTtlHours() { return ttlHours; }
        public static String getUrl() { return url; }
        public static boolean isUploadActive() { return uploadActive; }


        // Configuration state
        public boolean gpsEnabled = true;
        public boolean cellEnabled = true;
        public boolean uploadEnabled = true;

        // Getters
        public int getTimeoutMs() { return timeoutMs; }

        // Configuration setters (onto object)
        public void setGpsEnabled(boolean en) {
            this.gpsEnabled = en;
        }

        public boolean isGpsEnabled() { return gpsEnabled; }
        public boolean isCellEnabled() { return cellEnabled; }

        public void setUploadEnabled(boolean en) {
            this.uploadEnabled = en;
        }

        public boolean isUploadEnabled() { return uploadEnabled; }
    }

    // ========== Col Module ==========
    public static class ColConfig {

        public boolean enabled = false;
        /**
         * -1 means no level has been parsed yet; parseLevel is the only writer shown, and setScene
         * goes through it.
         */
        public volatile byte level = -1;

        public byte getLevel() { return level; }

        /**
         * Null or empty input leaves the level unchanged. Input that is not a number or lies
         * outside the byte range -128..127, such as "200", is logged and the old level kept.
         */
        public void parseLevel(String v) {
            if (v == null || v.equals("")) return;
            try {
                this.level = Byte.parseByte(v);
            } catch (Exception e) {
                Log.errorException("colconfig", e);
            }
        }


        // Configuration state
        public boolean reportEnabled = false;

        // Configuration setters
        public void setEnabled(boolean en) {
            this.enabled = en;
        }

        public boolean isEnabled() { return enabled; }

        public boolean isReportEnabled() { return reportEnabled; }

        /** The location scene, which the level follows. */
        public void setScene(String scene) { parseLevel(scene); }
    }

    // ========== Cache Module ==========
    public static class CacheConfig {

        public boolean enabled = false;
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        public int maxBytes = 10 * 1024 * 1024; // 10 MB
        /**
         * 300 × 1024 = 307,200 bytes.
         */
        public int maxBlockBytes = 300 * 1024;  // 300 KB
        public int maxCount = 5;
        public boolean clearRequested = false;

        // Configuration setters (onto object)
        public void setEnabled(boolean en) {
            this.enabled = en;
        }

        /**
         * Has no body, and setEnabled does not call it.
         */
        public void onEnabledChanged(boolean en) {
            // No-op
        }
        public boolean isEnabled() { return enabled; }
        public int getMaxBytes() { return maxBytes; }

        public int getMaxBlockBytes() { return maxBlockBytes; }
        public int getMaxCount() { return maxCount; }

        public boolean isClearRequested() { return clearRequested; }

        /** Whether the cache is kept on disk too; off keeps it in memory only. */
        public boolean persistent = true;

        public void setPersistent(boolean on) { this.persistent = on; }
    }
}
