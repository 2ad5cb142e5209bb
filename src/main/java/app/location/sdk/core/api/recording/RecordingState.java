/*
 * Reports a recording's state as an int and through ten boolean checks, and adds JsonSink
 * listeners with a handler or removes them.
 */
package app.location.sdk.core.api.recording;

import d.a.c.o.handler.AppContext;

public interface RecordingState {
    int getState();

    boolean isOpen();

    boolean isQueued();

    boolean isJoined();

    boolean isEnded();

    boolean isFinished();

    boolean isHalted();

    boolean isKeyed();

    boolean isWaiting();

    boolean isLocked();

    boolean isFrozen();

    boolean addListener(JsonSink data, AppContext handler);

    boolean removeListener(JsonSink data);
}
