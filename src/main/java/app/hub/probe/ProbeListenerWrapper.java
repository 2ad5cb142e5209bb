/*
 * Unpacks ProbeController's dispatch codes back into TrackSink calls on one listener. Type 1
 * passes on a non-null result list, type 2 needs an int array of at least three values, type 3
 * calls finish, and any other type is ignored.
 */
package app.hub.probe;

import app.listener.ListenerEntry;
import app.location.api.track.TrackSink;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.cell.Cell;
import java.util.List;

public class ProbeListenerWrapper extends ListenerEntry<TrackSink> {
    public ProbeListenerWrapper(TrackSink listener, AppContext context) {
        super(listener, context);
    }

    @Override
    public void onEvent(int eventType, int state, int stateInfo, Object deviceData) {
        if (eventType == 1) {
            if (deviceData != null) {
                getItem().notifyDevices((List<Cell>) deviceData);
            }
        } else if (eventType == 2) {
            // notifyProbe - check for null and array length
            if (deviceData == null) {
                return;
            }
            int[] probeValues = (int[]) deviceData;
            // A shorter array is dropped without calling the listener.
            if (probeValues.length >= 3) {
                getItem().notifyProbe(probeValues[0], probeValues[1], probeValues[2]);
            }
        } else if (eventType == 3) {
            // finish notification
            getItem().finish();
        }
    }
}
