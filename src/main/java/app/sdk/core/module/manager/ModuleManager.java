package app.sdk.core.module.manager;

import app.logging.LogSink;

/**
 * The SDK's modules. Its log module uploads the SDK's telemetry codes to the maker's servers,
 * which can't be had here: the sink it hands out keeps nothing.
 */
public class ModuleManager {
    private static final LogSink LOG_SINK = new LogSink() {
        @Override
        public void flush() {
        }

        @Override
        public void setLevel(int level) {
        }

        @Override
        public void write(int level, byte[] data) {
        }

        @Override
        public void writeSegment(int level, byte[] data, int offset) {
        }

        @Override
        public void writeImmediate(int level, byte[] data) {
        }
    };

    public static LogSink getLogSink() {
        return LOG_SINK;
    }
}
