/*
 * A static volatile sink is read once per report, so a sink cleared mid-call can't cause a
 * NullPointerException.
 */
package app.location.sdk.core.event;

/**
 * Hands raw events (a type flag and its data) to the registered sink; without one they are dropped.
 */
public class EventReporter {

    public interface Sink {
        void onEvent(long type, Object[] data);
    }

    public static volatile Sink sink;

    public static void report(long type, Object... data) {
        Sink s = sink;
        if (s != null) {
            s.onEvent(type, data);
        }
    }

    /** A command for the collector, as JSON text; it goes to the sink as type 0. */
    public static void report(String command) {
        // The command becomes the single element of the data array.
        report(0L, command);
    }
}
