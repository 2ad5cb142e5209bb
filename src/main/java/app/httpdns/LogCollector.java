/*
 * Keeps log records in one shared in-memory deque and drops the oldest once more than CAPACITY are
 * held. getInstance ignores its argument and always returns that same instance, and init does
 * nothing, so the order of calls doesn't matter.
 */
package app.httpdns;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The location service's recent log records (the last 100). Sending them to the maker's servers
 * can't be had here, so they stay in memory.
 */
public class LogCollector {
    public static final int CAPACITY = 100;
    private static final LogCollector INSTANCE = new LogCollector();

    public final Deque<String> records = new ArrayDeque<>();
    public boolean exceptionEnabled;

    public static LogCollector getInstance(String sdkInfo) {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** The first switch turns the exception records on; the others and the extra are unused here. */
    public void configure(boolean exceptions, boolean second, boolean third, boolean fourth, Object extra) {
        exceptionEnabled = exceptions;
    }

    public synchronized void submit(String record) {
        records.addLast(record);
        // A loop rather than a single removal keeps the bound; for example, the 101st record
        // removes the first one, leaving 100.
        while (records.size() > CAPACITY) {
            records.removeFirst();
        }
    }
}
