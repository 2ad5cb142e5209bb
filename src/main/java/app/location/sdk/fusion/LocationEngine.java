/*
 * Wraps one LocationController per engine. The static start method builds the controller and
 * registers its cell provider with SdkContext, and every instance method calls into that
 * controller, so start must run first. requestLocation records the request and switches the
 * controller to all providers at the given interval. The listener, foreground and navigation calls
 * pass straight through to the controller or to SensorProxy. The offline downloader is static, so
 * one instance is shared by every engine in the process.
 */
package app.location.sdk.fusion;

import org.json.JSONObject;

import app.location.api.gps.GpsSource;
import app.location.api.sensor.SensorEventListener2;
import app.location.core.SwitchConfig;
import app.location.provider.LocationController;
import app.sensor.fusion.SensorProxy;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import detect.listener.SatelliteListener;
import logging.Log;
import offline.request.OfflineDownloader;
import sdk.app.core.collect.RequestConfig;
import sdk.app.core.collect.SensorFeature;

/**
 * The client's location engine: it owns the LocationController (the GNSS, network and fence
 * providers behind the priority filter) and runs it for the client's request. Every request runs
 * all three providers (mode 1|2|4); the fixes the filter lets through reach the client's main
 * callback as main locations, those it holds back as locations beside them. Runs on the client's
 * looper.
 */
public class LocationEngine {
    /** LocationController's mode bits: 1 GNSS, 2 network, 4 fences. */
    public static final int ALL_PROVIDERS = 1 | 2 | 4;

    /**
     * Handed unchanged to the LocationController, which delivers its fixes here.
     */
    public final GpsSource callback;
    public final boolean guarded;
    public final AppContext looper;
    /**
     * Null until start(engine) runs; each instance method dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    public LocationController controller;
    /**
     * Only stored here; of the request, the controller is told just the interval.
     */
    public EngineRequest request;
    /**
     * Remembered so that addSensorListener can tell whether a listener is currently set.
     */
    public SensorEventListener2 sensorListener;
    /** The offline database's downloader, one a process: the first engine starts it. */
    public static OfflineDownloader offline;

    public LocationEngine(GpsSource callback, boolean guarded, AppContext looper) {
        this.callback = callback;
        this.guarded = guarded;
        this.looper = looper;
    }

    /**
     * Builds the providers; the GNSS one is the locator the location center reports. Starts the
     * offline downloader, under the offline switch the cloud config last set.
     */
    public static void start(LocationEngine engine) {
        // A fresh, empty JSONObject is passed as the controller's config every time start runs.
        engine.controller = new LocationController(engine.guarded, engine.callback, new JSONObject(), engine.looper);
        engine.controller.cellProvider.setKey("_0_");
        SdkContext.getInstance().setProvider(engine.controller.cellProvider);
        if (offline == null) {
            // The switch is read once, at construction, with true as the fallback. A later change
            // to sp_offline_switch does not reach a downloader that already exists.
            offline = new OfflineDownloader(new SensorFeature(SwitchConfig.getBoolean("sp_offline_switch", true)), new RequestConfig());
            offline.start();
        }
    }

    public void setRequest(EngineRequest request) {
        this.request = request;
    }

    public void requestLocation(int sceneType, long intervalMs, float minDistance, boolean conserve, boolean first) {
        // sceneType, minDistance, conserve and first are only kept in the stored request; none of
        // them reaches the controller here.
        setRequest(new EngineRequest(sceneType, intervalMs, minDistance, conserve, first));
        Log.info("locengine", "request scene:" + sceneType + ",interval:" + intervalMs);
        // Every call asks for all three providers whatever the scene. For example, an interval of
        // 2000 gives updateMode(7, 2000), since 1|2|4 is 7.
        controller.updateMode(ALL_PROVIDERS, intervalMs);
    }

    /** The GNSS provider's satellite reports go to this listener; null stops them. */
    public void addSatelliteListener(SatelliteListener listener) {
        controller.handleLocation(listener);
    }

    /**
     * The device's heading and pressure (SensorProxy in mode 1) go to this listener; null stops
     * them.
     */
    public void addSensorListener(SensorEventListener2 listener) {
        // When both the new and the current listener are null, nothing would change, so
        // SensorProxy is not touched at all.
        if (listener == null && sensorListener == null) {
            return;
        }
        sensorListener = listener;
        SensorProxy sensors = SensorProxy.getInstance();
        sensors.setOrientationListener(listener);
        // The channel is opened on both set and clear, and the sensor mode then follows the
        // listener: 1 with one, 0 with null.
        sensors.openChannel();
        sensors.updateLocationSensor(listener == null ? 0 : 1);
    }

    public void setForeground(boolean foreground) {
        controller.setForeground(foreground);
    }

    /** Navigation shortens the providers' timeouts. */
    public void setNavigation(boolean navigating) {
        controller.setPaused(navigating);
    }

    public void stop() {
        // Only the controller is stopped; the engine keeps its controller and request, and the
        // shared downloader is left running.
        controller.stop();
    }
}
