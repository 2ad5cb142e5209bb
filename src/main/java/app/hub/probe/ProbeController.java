/*
 * Bridges track sinks to the WifiProvider singleton. The controller is itself a sink: it registers
 * itself with the provider when it has listeners and unregisters when the last one leaves.
 * Provider callbacks become numbered registry dispatches: 1 for scan results, 2 for a probe packed
 * as an int array, and 3 for finish. ProbeListenerWrapper unpacks these for each listener. The
 * session getters do no work of their own and read straight from the provider.
 */
package app.hub.probe;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.track.TrackSession;
import app.location.api.track.TrackSink;
import app.service.locator.WifiProvider;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.cell.Cell;
import java.util.List;

public class ProbeController extends ListenerRegistry<TrackSink> implements TrackSink, TrackSession {
    @Override // app.location.api.track.TrackSession
    public boolean isActive() {
        return WifiProvider.getInstance().isActive();
    }

    @Override // app.location.api.track.TrackSession
    public int getCapacity() {
        return WifiProvider.getInstance().getCapacity();
    }

    @Override // app.location.api.track.TrackSession
    public List<Cell> getPoints() {
        return WifiProvider.getInstance().getPoints();
    }

    @Override // app.location.api.track.TrackSession
    public int getPriority() {
        return WifiProvider.getInstance().getPriority();
    }

    @Override // app.location.api.track.TrackSession
    public int getRank() {
        return WifiProvider.getInstance().getRank();
    }

    @Override // app.location.api.track.TrackSession
    public String getLabel() {
        return WifiProvider.getInstance().getLabel();
    }

    @Override // app.listener.ListenerRegistry
    public void onChanged() {
        // dirty tracks whether the provider holds this controller. A refused register leaves it
        // false, so the next change retries. A call with listeners while already registered does
        // nothing.
        if (size() > 0 && !this.dirty) {
            this.dirty = WifiProvider.getInstance().register(this, SdkContext.getLooper());
        } else if (size() == 0 && this.dirty) {
            this.dirty = false;
            WifiProvider.getInstance().unregister(this);
        }
    }

    @Override // app.location.api.track.TrackSink
    public void notifyProbe(int i, int stateInfo, int deviceCount) {
        // The three values are packed into an array because dispatch carries one payload; their
        // order must match the indexes the wrapper reads.
        dispatch(2, new int[]{i, stateInfo, deviceCount});
    }

    @Override // app.location.api.track.TrackSink
    public void notifyDevices(List<Cell> scanResults) {
        dispatch(1, scanResults);
    }

    @Override // app.location.api.track.TrackSink
    public void finish() {
        dispatch(3, (Object) null);
    }

    @Override // app.location.api.track.TrackSession
    public boolean unregister(TrackSink listener) {
        return remove(listener);
    }

    @Override // app.location.api.track.TrackSession
    public boolean register(TrackSink listener, AppContext context) {
        return add(listener, context);
    }

    @Override // app.listener.ListenerRegistry
    public ListenerEntry<TrackSink> createListener(TrackSink listener, AppContext context) {
        return new ProbeListenerWrapper(listener, context);
    }
}
