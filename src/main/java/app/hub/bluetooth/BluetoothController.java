/*
 * Merges satellite listeners into one registration with the cell provider. The controller is
 * itself a SatelliteBatch whose count is the OR of all its listeners' counts. It registers itself
 * while that value is positive and unregisters when it drops to zero. Device events coming back
 * through notifyDevices fan out to every wrapped listener, and each wrapper filters by its own
 * flags. A nested scan session does the same for timed listeners through one callback that uses
 * the smallest requested interval, and a mode-change sink re-registers that callback when the
 * event bus reports event 256.
 */
package app.hub.bluetooth;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.satellite.SatelliteBatch;
import app.location.api.satellite.SatelliteController;
import app.location.api.satellite.TimedSatelliteBatch;
import app.service.locator.CellProvider;
import d.a.c.o.SdkContext;
import app.location.sdk.core.api.recording.JsonSink;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;
import java.util.List;
import logging.Log;
import org.json.JSONObject;

public class BluetoothController extends ListenerRegistry<SatelliteBatch> implements SatelliteBatch, SatelliteController {
    /**
     * lastState keeps the flag set from the previous onChanged so an unchanged set can skip
     * re-registering; currentState is what getCount reports to the cell provider.
     */
    public int lastState = 0;
    public int currentState = 0;
    public final ScanSession scanSession = new ScanSession();
    public final ModeChangeListener modeListener = new ModeChangeListener();

    @Override
    public boolean isNavigating() {
        return CellProvider.getInstance().isNavigating();
    }

    @Override
    public boolean isSearching() {
        return CellProvider.getInstance().isSearching();
    }

    @Override
    public boolean isConnected() {
        return CellProvider.getInstance().isConnected();
    }

    @Override
    public void onChanged() {
        this.currentState = combinedFlags();
        // Registers only for a positive flag set that is new or not yet held: with listener counts
        // 1 and 4 the flags are 5, and a later call still at 5 with dirty true does nothing. Zero
        // unregisters and clears dirty, while a negative OR result leaves the registration
        // untouched.
        if (this.currentState <= 0 || (this.dirty && this.currentState == this.lastState)) {
            if (this.currentState == 0) {
                this.dirty = false;
                CellProvider.getInstance().unregister(this);
            }
        } else {
            // dirty records whether the provider accepted the registration, so a refused
            // registration is retried on the next call even if the flags are unchanged.
            this.dirty = CellProvider.getInstance().register(this, SdkContext.getLooper());
        }
        this.lastState = this.currentState;
        // Runs after every change to the main registry, so the scan session is re-evaluated as
        // well.
        this.scanSession.onChanged();
    }

    public final int combinedFlags() {
        int flags = 0;
        for (SatelliteBatch sub : snapshot()) {
            flags |= sub.getCount();
        }
        return flags;
    }

    @Override
    public void notifyDevices(int event, List<BluetoothDevice2> devices) {
        // Sent as event type 1 with flag 0; each BluetoothListenerWrapper delivers only if its
        // listener's count covers every bit of event.
        dispatchAll(1, event, 0, devices);
    }

    @Override
    public boolean unregister(SatelliteBatch listener) {
        return remove(listener);
    }

    @Override
    public boolean register(SatelliteBatch listener, AppContext context) {
        return add(listener, context);
    }

    @Override
    public boolean unregisterScan(TimedSatelliteBatch listener) {
        return this.scanSession.removeScan(listener);
    }

    @Override
    public boolean registerScan(TimedSatelliteBatch listener, AppContext context) {
        return this.scanSession.acceptScan(listener, context);
    }

    @Override
    public ListenerEntry<SatelliteBatch> createListener(SatelliteBatch listener, AppContext context) {
        return new BluetoothListenerWrapper(listener, context);
    }

    @Override
    public List<BluetoothDevice2> getPages(int i) {
        return CellProvider.getInstance().getPages(i);
    }

    @Override
    public int getCount() {
        return this.currentState;
    }

    // ScanSession nested class
    public class ScanSession extends ListenerRegistry {
        public boolean active = false;
        /**
         * Long.MAX_VALUE means no interval is in force and is also the seed for the minimum search
         * in applyScan.
         */
        public long minInterval = Long.MAX_VALUE;
        /**
         * This is the single callback registered with the cell provider for all scan listeners. It
         * reports a fixed count of 2 and the current minimum interval. Its dispatchAll resolves to
         * the scan session's registry, so events reach the throttled wrappers.
         */
        public TimedSatelliteBatch callback = new TimedSatelliteBatch() {
            @Override
            public void notifyDevices(int event, List<BluetoothDevice2> devices) {
                dispatchAll(1, event, 0, devices);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public long getTimestamp() {
                return minInterval;
            }
        };

        @Override
        public void onChanged() {
            applyScan(true);
        }

        /**
         * forceApply is true for registry changes and false for a mode change. With listeners
         * present the smallest interval wins, so timestamps 5000 and 1000 give 1000. A registry
         * change that leaves the interval unchanged while active returns early. A mode change
         * always re-registers the callback and leaves the mode sink alone.
         */
        public final void applyScan(boolean forceApply) {
            if (size() > 0) {
                long newInterval = Long.MAX_VALUE;
                for (TimedSatelliteBatch listener : (List<TimedSatelliteBatch>) snapshot()) {
                    newInterval = Math.min(newInterval, listener.getTimestamp());
                }
                if (forceApply && this.active && newInterval == this.minInterval) {
                    return;
                }
                this.minInterval = newInterval;
                // Unregistering first keeps the callback from being held twice and makes the
                // provider read the new interval.
                CellProvider.getInstance().unregister(this.callback);
                this.active = CellProvider.getInstance().register(this.callback, SdkContext.getLooper());
                if (forceApply) {
                    modeListener.register();
                    return;
                }
                return;
            }
            // With no listeners, a registry change unregisters and drops the mode sink only if a
            // registration is active; a mode change always unregisters.
            if (!forceApply || this.active) {
                CellProvider.getInstance().unregister(this.callback);
                this.minInterval = Long.MAX_VALUE;
                if (forceApply) {
                    modeListener.unregister();
                }
            }
            this.active = false;
        }

        public boolean removeScan(TimedSatelliteBatch listener) {
            return remove(listener);
        }

        public boolean acceptScan(TimedSatelliteBatch listener, AppContext context) {
            return add(listener, context);
        }

        @Override
        public ListenerEntry createListener(Object listener, AppContext context) {
            return new ThrottledListenerWrapper((TimedSatelliteBatch) listener, context);
        }
    }

    // ModeChangeListener nested class
    public class ModeChangeListener implements JsonSink {
        public boolean registered;

        @Override
        public void onJson(long eventType, JSONObject eventData) {
            // Only event 256 triggers a re-apply, the same value getTimestamp returns.
            if (eventType == 256) {
                Log.info("bluemgr", "bluetooth mode change");
                scanSession.applyScan(false);
            }
        }

        @Override
        public long getTimestamp() {
            return 256L;
        }

        public void register() {
            // The registered flag keeps the sink from being added to or removed from the event bus
            // twice.
            if (this.registered) return;
            SdkContext.getEventBus().getListeners().add(this, SdkContext.getLooper());
            this.registered = true;
        }

        public void unregister() {
            if (!this.registered) return;
            SdkContext.getEventBus().getListeners().remove(this);
            this.registered = false;
        }
    }
}
