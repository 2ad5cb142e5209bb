/*
 * Static, volatile holders for the peak hours text and drt, written through the setters below.
 */
package app.config.time;

/**
 * The collection's times from the cloud's "c" object (RemoteConfigLoader): its peak hours as the
 * text "peaktime" holds them, and "drt".
 */
public class TimeConfig {
    public static volatile String peakTime = "";
    public static volatile int drt;

    public static void setPeakTime(String value) {
        // null becomes empty text, so this setter never stores null.
        peakTime = value == null ? "" : value;
    }

    public static void setDrt(int value) {
        drt = value;
    }
}
