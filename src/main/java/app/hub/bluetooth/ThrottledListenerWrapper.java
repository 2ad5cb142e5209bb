/*
 * Wraps a timed scan listener with the same type-1 and flag check as the plain wrapper. It adds a
 * rate limit taken from the listener's getTimestamp value and measured on the SDK clock.
 */
package app.hub.bluetooth;

import app.listener.ListenerEntry;
import app.location.api.satellite.TimedSatelliteBatch;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;
import java.util.List;

public class ThrottledListenerWrapper extends ListenerEntry<TimedSatelliteBatch> {
    public long lastNotifyTime = 0;

    public ThrottledListenerWrapper(TimedSatelliteBatch listener, AppContext context) {
        super(listener, context);
    }

    @Override
    public void onEvent(int eventType, int state, int flag, Object data) {
        if (eventType != 1) return;
        
        // Check if state matches and enough time has passed since last notify
        if ((getItem().getCount() & state) == state) {
            long now = SdkContext.getClock().now();
            // The test is strictly greater: with interval 1000 and last delivery at 5000, now 5800
            // is skipped and 6001 delivers. lastNotifyTime starts at 0, so the first match passes
            // once the clock exceeds the interval, and it advances only on delivery.
            if (now - this.lastNotifyTime > getItem().getTimestamp()) {
                List<BluetoothDevice2> devices = null;
                if (data instanceof List) {
                    devices = (List<BluetoothDevice2>) data;
                }
                getItem().notifyDevices(state, devices);
                this.lastNotifyTime = now;
            }
        }
    }
}
