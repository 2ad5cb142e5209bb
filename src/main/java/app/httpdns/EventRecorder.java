/*
 * Process-wide singleton, created lazily with double-checked locking on a volatile field. Each
 * record call builds a log from the current key and the event and submits it to LogCollector at
 * once.
 */
package app.httpdns;

import android.content.Context;

import com.autonavi.aps.amapapi.utils.CoreUtil;

/**
 * Records ConfigHolder's events, under the key it sets, among the location service's log records
 * (LogCollector).
 */
public class EventRecorder {
    private static volatile EventRecorder instance;

    public volatile String key = "";

    public static EventRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    instance = new EventRecorder();
                }
            }
        }
        return instance;
    }

    public void setKey(String key) {
        // Null is turned into an empty string, so buildLog never receives a null key from this
        // field.
        this.key = key == null ? "" : key;
    }

    public void record(String event) {
        LogCollector.getInstance(CoreUtil.getSDKInfo()).submit(LogRecords.buildLog(key, event));
    }
}
