package app.telemetry.wrap;

import logging.Logger;

/**
 * Forwards log, error, info and warn to the wrapped logger and keeps no state of its own.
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
    public void debug(String tag, String msg) {
    }

    @Override
    public void error(String tag, String msg) {
        this.delegate.error(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        this.delegate.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        this.delegate.warn(tag, msg);
    }
}
