/*
 * A target for leveled binary log records, with flush, level and segment-write controls, reached
 * through LogDispatcher.
 */
package app.logging;

public interface LogSink {
    void write(int level, byte[] data);
    void flush();
    void setLevel(int level);
    void writeImmediate(int level, byte[] data);
    void writeSegment(int level, byte[] data, int length);
}
