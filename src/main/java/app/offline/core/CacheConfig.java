package app.offline.core;

public class CacheConfig {

    /**
     * 600000 ms is 10 minutes.
     */
    public static int updateIntervalMs = 600000;

    /**
     * 60000 ms is 1 minute.
     */
    public static int shortIntervalMs = 60000;

    public static int highConfidenceThreshold = 80;

    public static int mediumConfidenceThreshold = 60;

    public static int lowConfidenceThreshold = 40;

    // Age in seconds after which records are deleted.
    public static long expireSeconds = 3024000L;

    // Number of records kept; older ones are deleted.
    public static int maxRecords = 100000;

    public static boolean enabled = true;
}
