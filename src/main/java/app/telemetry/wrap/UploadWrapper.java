/*
 * Forwards every LogSink call to the sink obtained from ModuleManager. writeSegment and
 * writeImmediate also log a debug line tagged "upwrap" that formatLog builds.
 */
package app.telemetry.wrap;

import logging.Log;
import app.logging.LogSink;
import app.sdk.core.module.manager.ModuleManager;

public class UploadWrapper implements LogSink {
    public final LogSink delegate;

    public UploadWrapper() {
        // The sink is fetched once, at construction.
        this.delegate = ModuleManager.getLogSink();
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    @Override
    public void write(int level, byte[] data) {
        delegate.write(level, data);
    }

    @Override
    public void writeSegment(int level, byte[] data, int offset) {
        delegate.writeSegment(level, data, offset);
        // offset goes to the delegate, but formatLog decodes the whole array.
        Log.debug("upwrap", formatLog(level, data));
    }

    @Override
    public void writeImmediate(int level, byte[] data) {
        delegate.writeImmediate(level, data);
        Log.debug("upwrap", formatLog(level, data));
    }

    /**
     * Joins the level, "@" and the bytes decoded with the default charset; for example, level 3
     * with the bytes of "ok" gives "3@ok". Null or empty data gives "3@null".
     */
    public final String formatLog(int level, byte[] data) {
        String msg = "null";

        if (data != null && data.length > 0) {
            try {
                msg = new String(data);
            } catch (Exception exception) {
            }
        }

        return level + "@" + msg;
    }
}
