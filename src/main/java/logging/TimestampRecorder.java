/*
 * Shared recorder of the first clock time each key is seen. Later calls for a known key keep the
 * first value. disable clears all entries and stops further recording, and nothing in this class
 * resets the flag. Errors are passed to Log.reportException.
 */
package logging;

import d.a.c.o.SdkContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimestampRecorder {

    public static final TimestampRecorder instance = new TimestampRecorder();
    public volatile boolean disabled;
    public Map<String, Long> firstSeen = new ConcurrentHashMap<String, Long>();

    public static TimestampRecorder getInstance() {
        return instance;
    }

    public void recordFirstSeen(String key) {
        if (disabled) {
            return;
        }

        try {
            Long value = firstSeen.get(key);
            if (value == null) {
                firstSeen.put(key, Long.valueOf(SdkContext.getClock().now()));
            }
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    public void disable() {
        try {
            firstSeen.clear();
        } catch (Exception e) {
            Log.reportException(e);
        }

        disabled = true;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
