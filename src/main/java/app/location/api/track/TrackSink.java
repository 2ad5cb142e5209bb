package app.location.api.track;

import d.a.c.o.model.cell.Cell;

import java.util.List;

/**
 * Receives cell lists and status updates from a track session, then finish.
 */
public interface TrackSink {
    void onCells(List<Cell> locations);

    void onStatus(int i, int stateIndex, int state);

    void finish();
}
