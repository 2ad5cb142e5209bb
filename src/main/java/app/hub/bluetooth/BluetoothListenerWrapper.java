/*
 * Adapts a satellite listener to registry dispatch: only type-1 events reach it, and only when
 * every bit of the event's state is set in the listener's count. Payloads that are not lists
 * arrive as null, and exceptions during delivery are logged here instead of reaching the
 * dispatcher.
 */
package app.hub.bluetooth;

import app.listener.ListenerEntry;
import app.location.api.satellite.SatelliteBatch;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;
import java.util.List;
import logging.Log;

public class BluetoothListenerWrapper extends ListenerEntry<SatelliteBatch> {
    public BluetoothListenerWrapper(SatelliteBatch satelliteListener, AppContext appContext) {
        super(satelliteListener, appContext);
    }

    @Override // app.listener.ListenerEntry
    public void onEvent(int eventType, int state, int flag, Object data) {
        try {
            if (eventType != 1) return;
            
            // Check if state matches expected state
            if ((getItem().getCount() & state) == state) {
                // Example: count 3 and state 2 give 3 & 2 = 2, so the event is delivered; state 4
                // gives 0 and is skipped. State 0 always matches.
                List<BluetoothDevice2> devices = null;
                if (data instanceof List) {
                    devices = (List<BluetoothDevice2>) data;
                }
                getItem().notifyDevices(state, devices);
            }
        } catch (Exception e) {
            Log.errorException("BluetoothListenerWrapper", e);
        }
    }
}
