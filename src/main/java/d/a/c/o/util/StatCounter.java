/*
 * Holds process-wide switches and counters in static fields: a volatile thread mode, multi-thread
 * by default, and counts of events by name.
 */
package d.a.c.o.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run-time switches of the SDK's statistics and threading.
 */
public class StatCounter {

    public enum ThreadMode2 {
        MULTI_THREAD,
        SINGLE_THREAD
    }

    public static volatile ThreadMode2 threadMode = ThreadMode2.MULTI_THREAD;

    public static ThreadMode2 getThreadMode() {
        return threadMode;
    }

    /** Counts of the SDK's events by name, for the process's lifetime. */
    public static final ConcurrentHashMap<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

    public static void increaseCount(String key) {
        AtomicInteger count = counts.get(key);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            // putIfAbsent settles races: if two threads create a counter for the same key, both
            // increment the one stored first, so no count is lost.
            count = counts.putIfAbsent(key, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }
}
