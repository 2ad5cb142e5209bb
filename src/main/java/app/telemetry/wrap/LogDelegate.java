package app.telemetry.wrap;

import logging.Logger;

/**
 * Forwards log, e, i and w to the wrapped logger and keeps no state of its own.
 */
public class LogDelegate implements Logger {
    public final Logger delegate;

    public LogDelegate(Logger delegate) {
        // No null check, so a null delegate fails on the first forwarded call.
        this.delegate = delegate;
    }

    @Override
    public void log(String tag, String level, String msg) {
        this.delegate.log(tag, level, msg);
    }

    // Debug output is dropped
    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
        this.delegate.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        this.delegate.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        this.delegate.w(tag, msg);
    }
}
