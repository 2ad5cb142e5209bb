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

    boolean attach(TrackSink sink, AppContext handler);

    boolean attach(TrackSink sink);
}
