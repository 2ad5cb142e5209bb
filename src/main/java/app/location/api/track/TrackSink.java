/*
 * Receives track cell lists, per-probe index and state triples, and a finish call.
 */
package app.location.api.track;

import d.a.c.o.model.cell.Cell;

import java.util.List;

public interface TrackSink {
    void notifyDevices(List<Cell> locations);

    void notifyProbe(int i, int stateIndex, int state);

    void finish();
}
