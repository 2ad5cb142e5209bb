/*
 * Owns up to three location providers and switches them on and off by a mode bitmask. Each
 * provider reports through a listener back into this filter. Its onLocationAccepted and
 * onLocationRejected callbacks notify the GpsSource and post the fix to a messenger as message 1
 * or 2. callbackHandler receives those messages, fans accepted fixes out to every provider and
 * GuardManager, and sends rejected ones to GuardManager's result path. updateMode and stop are
 * synchronized because they share intervalMs and provider state.
 */
package app.location.provider;

import d.a.c.o.SdkContext;
import app.location.api.gps.GpsSource;
import app.cloud.config.CloudConfig;
import app.location.LocationBase;
import d.a.c.o.guard.GuardEvent;
import d.a.c.o.guard.GuardListener;
import d.a.c.o.guard.GuardManager;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import locator.DefaultLocationListener;
import locator.PriorityLocFilter;
import logging.Log;
import d.a.c.o.report.ConnectNotifier;
import detect.listener.SatelliteListener;
import app.fence.manager.SpecificFenceManager;
import app.location.rtk.RtkGpsProvider;
import location.result.LocationResult;

import org.json.JSONObject;

public class LocationController extends PriorityLocFilter {
    public final BaseLocationProvider cellProvider;
    public BaseLocationProvider gpsProvider;
    public final boolean guardEnabled;
    public final GpsSource locationCallback;
    public final LocationProvider locationSink;
    public final BaseLocationProvider netProvider;
    public long intervalMs = 1000;
    /**
     * Message 1 gives every provider the accepted fix, which lets NetworkProvider stop its request
     * when another source delivers. Message 2 is cast to LocationResult, so rejected objects must
     * be of that type.
     */
    public EventListener callbackHandler = new EventListener() {
        @Override
        public void onEvent(int i, int i2, int i3, Object obj) {
            if (i == 1 && obj != null) {
                LocationBase locationBase = (LocationBase) obj;
                if (LocationController.this.gpsProvider != null) {
                    LocationController.this.gpsProvider.onLocation(locationBase);
                }
                LocationController.this.cellProvider.onLocation(locationBase);
                LocationController.this.netProvider.onLocation(locationBase);
                GuardManager.getInstance().onLocation(locationBase);
            } else if (i == 2 && obj != null) {
                GuardManager.getInstance().onResult((LocationResult) ((LocationBase) obj));
            }
        }
    };
    /**
     * Forwards a guard event to the connection listener under "location_guarder", only when both
     * the event and a listener exist.
     */
    public GuardListener guardListener = new GuardListener() {
        @Override
        public void onGuardEvent(GuardEvent guardEvent) {
            if (guardEvent != null && ConnectNotifier.getListener() != null) {
                JSONObject json = guardEvent.toJson();
                ConnectNotifier.getListener().onEvent("location_guarder", guardEvent.eventType, guardEvent.eventName, json);
            }
        }
    };

    /**
     * gpsProvider exists only when guarding is on, the platform code is not 12 and the fence
     * manager returns one; otherwise it stays null, which every later use checks. Each provider's
     * listener gets its own number (500, 300, 100) together with this filter.
     */
    public LocationController(boolean z, GpsSource gpsSource, JSONObject jSONObject, AppContext appContext) {
        super(5000L, appContext);
        this.guardEnabled = z;
        this.locationCallback = gpsSource;
        this.locationSink = SdkContext.getHandlerFactory().createMessenger(appContext, this.callbackHandler);
        if (this.guardEnabled && HeaderConfig.getPlatform() != 12) {
            this.gpsProvider = SpecificFenceManager.fromConfig(appContext);
            BaseLocationProvider baseLocationProvider = this.gpsProvider;
            if (baseLocationProvider != null) {
                baseLocationProvider.setListener(new DefaultLocationListener(500, this));
            }
        }
        this.cellProvider = new RtkGpsProvider(z, appContext);
        this.cellProvider.setListener(new DefaultLocationListener(300, this));
        this.netProvider = new NetworkProvider(this.guardEnabled, jSONObject, appContext);
        this.netProvider.setListener(new DefaultLocationListener(100, this));
    }

    /**
     * Bit 4 drives gpsProvider, bit 1 cellProvider and bit 2 netProvider, and a clear bit stops
     * that provider. The interval is at least 1000 ms, and a changed interval stops all providers
     * first so they restart with it. Example: updateMode(3, 500) uses 1000 ms, starts cellProvider
     * and netProvider, and stops gpsProvider.
     */
    public synchronized void updateMode(int i, long j) {
        BaseLocationProvider baseLocationProvider;
        boolean z;
        long max = Math.max(1000L, j);
        StringBuilder sb = new StringBuilder();
        sb.append("start:");
        sb.append(i);
        sb.append(",s:");
        BaseLocationProvider baseLocationProvider2 = this.gpsProvider;
        sb.append(baseLocationProvider2 != null && baseLocationProvider2.isRunning());
        sb.append(",g:");
        sb.append(this.cellProvider.isRunning());
        sb.append(",n:");
        sb.append(this.netProvider.isRunning());
        sb.append(",i:");
        sb.append(max);
        Log.debug("oriloc", sb.toString());
        if (this.intervalMs != max) {
            Log.debug("oriloc", "stop as interval changed:" + max + " last:" + this.intervalMs);
            stop();
        }
        this.intervalMs = max;
        if (!(this.gpsProvider == null || (baseLocationProvider = this.gpsProvider) == null)) {
            if ((i & 4) == 4) {
                baseLocationProvider.setInterval(max);
                this.gpsProvider.start();
            } else {
                baseLocationProvider.stop();
            }
        }
        if ((i & 1) == 1) {
            this.cellProvider.setInterval(this.intervalMs);
            this.cellProvider.start();
            // Guard registration needs both the constructor flag and the "enablelocguarder" cloud
            // switch, which defaults to true. Clearing bit 1 stops GuardManager regardless of
            // either.
            if (!this.guardEnabled || !CloudConfig.getInstance().getBoolean("enablelocguarder", true)) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                GuardManager.getInstance().register(this.guardListener);
            }
        } else {
            this.cellProvider.stop();
            GuardManager.getInstance().stop();
        }
        if ((i & 2) == 2) {
            this.netProvider.setInterval(this.intervalMs);
            this.netProvider.start();
            return;
        }
        this.netProvider.stop();
    }

    @Override
    public void onReportDue() {
        Log.info("oriloc", "no loc timeout");
        this.netProvider.retry();
    }

    /**
     * The listener reaches cellProvider only while it is an RtkGpsProvider, which the constructor
     * always creates.
     */
    public void handleLocation(SatelliteListener satelliteListener) {
        BaseLocationProvider baseLocationProvider = this.cellProvider;
        if (baseLocationProvider instanceof RtkGpsProvider) {
            ((RtkGpsProvider) baseLocationProvider).setSatelliteListener(satelliteListener);
        }
    }

    public void pauseGps() {
        BaseLocationProvider baseLocationProvider = this.gpsProvider;
        if (baseLocationProvider != null) {
            baseLocationProvider.onPause();
        }
    }

    /**
     * Pauses cellProvider and netProvider only; gpsProvider is paused separately through pauseGps.
     */
    public void setPaused(boolean z) {
        this.cellProvider.setPaused(z);
        this.netProvider.setPaused(z);
    }

    public void setForeground(boolean z) {
        this.netProvider.setForeground(z);
    }

    @Override
    public void onLocationAccepted(LocationBase locationBase) {
        GpsSource gpsSource = this.locationCallback;
        if (gpsSource != null) {
            gpsSource.notifyAccepted(locationBase);
        }
        this.locationSink.dispatch(1, locationBase);
    }

    @Override
    public void onLocationRejected(LocationBase locationBase) {
        GpsSource gpsSource = this.locationCallback;
        if (gpsSource != null) {
            gpsSource.notifyRejected(locationBase);
        }
        this.locationSink.dispatch(2, locationBase);
    }

    /**
     * Stops every provider and the guard, then calls the base filter's markDelayed.
     */
    public synchronized void stop() {
        Log.debug("oriloc", "stop");
        this.netProvider.stop();
        this.cellProvider.stop();
        BaseLocationProvider baseLocationProvider = this.gpsProvider;
        if (baseLocationProvider != null) {
            baseLocationProvider.stop();
        }
        GuardManager.getInstance().stop();
        markDelayed();
    }
}
