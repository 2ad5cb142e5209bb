package app.location.api.track;

import d.a.c.o.handler.AppContext;
import d.a.c.o.model.cell.Cell;

import java.util.List;

/**
 * A track session whose sinks can be attached with or without a handler.
 */
public interface TrackSession {
    List<Cell> getPoints();

    String getLabel();

    int getCapacity();

    int getPriority();

    int getRank();

    boolean isActive();

    /** Each call stands under two names; an implementation overrides one of each pair. */
    default boolean attach(TrackSink sink, AppContext handler) {
        return register(sink, handler);
    }

    default boolean register(TrackSink sink, AppContext handler) {
        return attach(sink, handler);
    }

    /** Drops the sink. */
    default boolean attach(TrackSink sink) {
        return unregister(sink);
    }

    default boolean unregister(TrackSink sink) {
        return attach(sink);
    }
}
