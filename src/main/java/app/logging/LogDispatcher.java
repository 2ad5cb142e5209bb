/*
 * Static forwarder that passes log writes and controls to one installed LogSink. Each method reads
 * the volatile field once into a local, so the null check and the call use the same sink even if
 * another thread installs a new one in between. With no sink installed, every call is silently
 * dropped.
 */
package app.logging;

public class LogDispatcher {

    public static volatile LogSink instance;

    public static void write(int level, byte[] data) {
        LogSink sink = LogDispatcher.instance;
        if (sink != null) {
            sink.write(level, data);
        }
    }

    public static void flush() {
        LogSink sink = LogDispatcher.instance;
        if (sink != null) {
            sink.flush();
        }
    }

    public static void setLevel(int level) {
        LogSink sink = LogDispatcher.instance;
        if (sink != null) {
            sink.setLevel(level);
        }
    }

    public static void writeImmediate(int level, byte[] data) {
        LogSink sink = LogDispatcher.instance;
        if (sink != null) {
            sink.writeImmediate(level, data);
        }
    }

    public static void writeSegment(int level, byte[] data, int length) {
        LogSink sink = LogDispatcher.instance;
        if (sink != null) {
            sink.writeSegment(level, data, length);
        }
    }

    /**
     * Null is ignored, so an installed sink can be replaced but not removed.
     */
    public static void setSink(LogSink sink) {
        if (sink != null) {
            LogDispatcher.instance = sink;
        }
    }
}
