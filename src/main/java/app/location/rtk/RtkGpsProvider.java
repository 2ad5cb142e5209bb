/*
 * Turns raw GNSS fixes into delivered locations and manages the software RTK and hms sources
 * around them. Each fix from gpsListener goes through handleLocation. There it is checked, in
 * order, by the forgery detector, the fence restrictor, gnssCheck and the indoor filter, and only
 * a fix that passes all of them reaches listener. An accepted fix also reschedules two timeout
 * tasks on handler and may send a throttled heartbeat request whose reply tunes the heartbeat
 * interval. onStart registers the sources, listeners and timeouts, and onStop removes them;
 * sceneListener starts and stops the soft and hms locators as the scene changes.
 */
package app.location.rtk;

import app.aps.buffer.LocationBuffer;
import d.a.c.o.SdkContext;
import app.sdk.core.base.api.gps.GnssStatusListener;
import app.location.api.gps.GpsSource;
import app.location.core.FlagListener;
import app.location.core.LocationCenter;
import app.cloud.config.CloudConfig;
import app.cloud.config.CloudConfigItem;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import locator.AbstractLocator;
import locator.LocationListener;
import locator.LocatorFactory;
import logging.Log;
import d.a.c.o.model.Fingerprint;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.gnss2.GnssSettings;
import app.location.sdk.core.buffer.BufferedListener;
import app.sdk.core.base.state.LocationState;
import app.logging.LogDispatcher;
import d.a.c.o.util.GeoMath;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;
import app.sdk.core.detect.listener.SatelliteListener;
import app.sdk.core.gnss.GnssCheck;
import app.sdk.core.gnss.GnssPipeline;
import app.gnss.GnssRestrictor;
import app.gnss.GnssSignalCollector;
import gnss.assist.GnssConfig;
import app.iod.DiscernApi;
import app.sdk.core.location.iod.IodHub;
import app.iod.NmeaInsDetector;
import app.location.provider.BaseLocationProvider;
import app.location.request.GnssLocationFilter;
import location.result.LocationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.amap.ams.gnss.GnssSoftLocator;

/**
 * Gps 定位提供者：处理原生 Gps 定位、软件 RTK 与 HMS 高精定位。
 */
public class RtkGpsProvider extends BaseLocationProvider {
    /**
     * Context shared by the messenger, signal collector, IodHub, filters and every request-queue
     * call made here.
     */
    public AppContext config;
    /**
     * Gates handleSoftFix; it is false until the "heartbeat" cloud item sets its "enable" key, so
     * no heartbeat requests are sent by default.
     */
    public boolean keepAlgoEnabled = false;
    public final GnssPipeline gnssPipeline;
    public final IndoorGpsFilter indoorFilter;
    public final ForgeryDetector forgeryDetector;
    public final GnssCheck gnssCheck;
    /**
     * Static, so the value is shared by every instance. When true, handleLocation keeps
     * locationFilter listening and onStart posts softGnssTimeoutTask after 100 ms instead of
     * rtkIntervalMs.
     */
    public static boolean keepAlgoSoft;
    /**
     * Created only in soft mode, off platform 12, with a non-empty rtk_type_soft; otherwise null,
     * which is why every use checks it.
     */
    public AbstractLocator softLocator;
    public LocationProvider handler;
    /**
     * Default heartbeat interval of 300000 ms (5 min); fixListener returns cacheIntervalMs to it
     * when the displacement is below disThresholdMeters.
     */
    public int fixIntervalMs = 300000;
    public int highFrequencyMs = 10000;
    public int disThresholdMeters = 2000;
    /**
     * Minimum gap between heartbeat submissions in handleSoftFix. While it equals fixIntervalMs,
     * that method also drops fast or inaccurate fixes.
     */
    public int cacheIntervalMs = 300000;
    /**
     * Distance in metres, rounded down to an int, sent as the last field of the heartbeat header.
     */
    public int lastDistance = 0;
    /**
     * Each scene id is wrapped in '#', so inRtkScene can match "#n#" without partial hits.
     */
    public String rtkSceneSetting = "#5#1#2#"; // 启用软件 RTK 的场景列表
    public boolean isSoftMode;
    /**
     * Delay for timeoutTask; setPaused switches it between 5000 and 10000 ms.
     */
    public int normalIntervalMs = 10000;
    /**
     * Delay for softGnssTimeoutTask; setPaused switches it between 1200 and 10000 ms.
     */
    public int rtkIntervalMs = 2000;
    /**
     * Elapsed-realtime of the last heartbeat submission. It starts at 0, so the first qualifying
     * fix is sent once elapsed realtime reaches cacheIntervalMs.
     */
    public long lastCacheTime = 0L;
    public SatelliteListener listener2;
    public final GnssLocationFilter locationFilter;
    public HmsRtkHelper hmsHelper;
    public final IodHub iodHub;
    /**
     * Reacts only to flag 2, the mask getFlags reports. softLocator runs only in scenes listed in
     * rtkSceneSetting, and hmsHelper runs only in scene 5. Exceptions are logged so they do not
     * escape the callback.
     */
    public FlagListener sceneListener = new FlagListener() {
        @Override
        public void onFlag(int flag) {
            if (flag == 2) { // 场景变化
                try {
                    boolean inRtkScene = inRtkScene(LocationCenter.getStatus()); // 是否rtk场景
                    if (inRtkScene) { // rtk场景
                        if (softLocator != null) {
                            softLocator.start();
                        }
                    } else {
                        if (softLocator != null) {
                            softLocator.stop();
                        }
                    }
                    if (LocationCenter.getStatus() == 5) {
                        if (hmsHelper != null) {
                            hmsHelper.start();
                        }
                    } else {
                        if (hmsHelper != null) {
                            hmsHelper.stop();
                        }
                    }
                    Log.info("gpsloc", "rtk scene:" + LocationCenter.getStatus() + "," + inRtkScene);
                } catch (Exception e) {
                    Log.errorException("gpsloc", e);
                }
            }
        }
        @Override
        public long getFlags() {
            return 2L;
        }
    };
    /**
     * Receives the network reply to a heartbeat request and compares it with LocationCenter's
     * source position. Example: with a threshold of 2000 m, a distance of 2500 m sets
     * cacheIntervalMs to highFrequencyMs (10000). A distance of 800 m restores fixIntervalMs
     * (300000) and resets lastDistance to 0.
     */
    public BufferedListener fixListener = new BufferedListener(2) {
        @Override
        public void onLocation(NetworkLocation loc, Fingerprint fp) {
            DiscernApi.getInstance().submitNetwork(loc);
            if (LocationCenter.getSource() != null && loc != null) {
                lastDistance = (int) GeoMath.distance(LocationCenter.getSource().getLatitude(), LocationCenter.getSource().getLongitude(), loc.getLatitude(), loc.getLongitude());
                // 位移超过阈值时提高心跳请求频率
                if (lastDistance >= getDisThreshold(RtkGpsProvider.this)) {
                    setCacheIntervalMs(RtkGpsProvider.this, getHighFrequencyMs(RtkGpsProvider.this));
                } else {
                    setCacheIntervalMs(RtkGpsProvider.this, getFixIntervalMs(RtkGpsProvider.this));
                    lastDistance = 0;
                }
            }
        }
    };
    /**
     * register receives every GNSS fix and passes it to handleLocation; a throwing fix is only
     * logged, so later fixes still arrive. start and stop just log, and startWithPort is forwarded
     * to listener.
     */
    public GpsSource gpsListener = new GpsSource("location") {
        @Override
        public void register(LocationBase loc) {
            try {
                handleLocation(loc);
            } catch (Exception e) {
                Log.errorException("gpsloc", e);
            }
        }
        @Override
        public void start(String lp) {
            if ("gps".equals(lp)) { // 原生Gps定位来源
                Log.info("gpsloc", "gps closed");
                LogDispatcher.setLevel(111);
            }
            LogDispatcher.writeImmediate(110146, ("provider disable:" + lp).getBytes());
        }
        @Override
        public void stop(String lp) {
            LogDispatcher.writeImmediate(110145, ("provider enable:" + lp).getBytes());
        }
        @Override
        public void startWithPort(String lp, int port) {
            if (RtkGpsProvider.this.listener != null) {
                RtkGpsProvider.this.listener.startWithPort(lp, port);
            }
        }
    };
    /**
     * Listener of softLocator; only onRawLocation acts. It forwards gps fixes of location type 14
     * or 15 to listener, but drops them while hmsHelper holds a fix younger than its timeout, so
     * hms output takes precedence.
     */
    public LocationListener rtkListener = new LocationListener() {
        @Override
        public void onLocation(LocationBase loc2) {
        }
        @Override
        public void onRawLocation(LocationBase loc) {
            if (!LocationBase.isValid(loc)) {
                Log.warn("gpsloc", "rtk loc is null");
                return;
            }
            if ("gps".equals(loc.getProvider()) && (loc.getLocationType() == 14 || loc.getLocationType() == 15)) {
                if (hmsHelper != null && hmsHelper.isFixFresh()) {
                    return;
                }

                if (RtkGpsProvider.this.listener != null) {
                    RtkGpsProvider.this.listener.onLocation(loc);
                }
            }
        }
        @Override
        public void onStatusChanged(String arg0, int arg1) {
        }
        @Override
        public void onProviderEnabled(String arg0) {
        }
        @Override
        public void onProviderDisabled(String arg0) {
        }
    };
    /**
     * Handed to GnssLocationFilter in the constructor; whatever it registers goes straight to
     * listener, without the checks in handleLocation.
     */
    public GpsSource hmsListener = new GpsSource() {
        @Override
        public void register(LocationBase loc) {
            if (listener != null) {
                listener.onLocation(loc);
            }
        }
        @Override
        public void start(String locationProvider) {
        }
        @Override
        public void stop(String locationProvider) {
        }
        @Override
        public void startWithPort(String lp, int port) {
        }
    };
    /**
     * Fires when no fix has been accepted for normalIntervalMs since the last reschedule. It
     * reports the loss to iodHub and withdraws the heartbeat request.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogDispatcher.writeImmediate(110103, null);
            getHubOf(RtkGpsProvider.this).onGpsLost();
            removeHeartbeatOf(RtkGpsProvider.this);
        }
    };
    /**
     * Fires rtkIntervalMs after the last accepted fix and restarts locationFilter listening, which
     * handleLocation stops after each fix unless keepAlgoSoft is set. It does nothing while
     * LocationState reports state 2 or 3.
     */
    public Runnable softGnssTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (2 != LocationState.getState() && 3 != LocationState.getState()) {
                Log.info("gpsloc", "soft gnss timeout");
                getRtkHelperOf(RtkGpsProvider.this).startListening();
            }
        }
    };

    /**
     * Creates a new provider.
     * @param isSoftMode soft mode flag
     * @param config location configuration context
     */
    public RtkGpsProvider(boolean isSoftMode, AppContext config) {
        this.isSoftMode = isSoftMode;
        this.config = config;
        // The handler must exist before anything posts the timeout tasks; its looper also carries
        // the satellite callbacks registered in onStart.
        this.handler = SdkContext.getHandlerFactory().createMessenger(this.config, null);
        NmeaInsDetector.getInstance().start(this.config);
        new GnssSignalCollector(config);
        this.iodHub = new IodHub(config);
        // gnssPipeline is built before locationFilter and gnssCheck because both take it in their
        // constructors.
        this.gnssPipeline = new GnssPipeline();
        this.gnssPipeline.setSoftMode(isSoftMode);
        GnssRestrictor.getInstance().loadFences(config, isSoftMode);
        this.locationFilter = new GnssLocationFilter(this.gnssPipeline, this.hmsListener, config);
        this.gnssCheck = new GnssCheck(config, this.gnssPipeline);
        this.forgeryDetector = new ForgeryDetector();
        this.indoorFilter = new IndoorGpsFilter();
        // Placeholder interval; onStart replaces it with getInterval().
        this.gpsListener.setTime(1000L);
        this.gpsListener.setSpeed(0.0D);
        // Soft RTK, hms and heartbeat tuning are set up only in soft mode off platform 12.
        // Otherwise softLocator and hmsHelper stay null and the intervals keep their defaults.
        if (isSoftMode && HeaderConfig.getPlatform() != 12) {
            String rtkSoftType = CloudConfig.getInstance().getString("rtk_type_soft", "amap");
            this.rtkSceneSetting = CloudConfig.getInstance().getString("rtk_type_soft_scene", this.rtkSceneSetting);
            if (!LocationStrings.isEmpty(rtkSoftType)) {
                this.softLocator = new GnssSoftLocator();
                this.softLocator.init();
                this.softLocator.setListener(this.rtkListener);
            }

            CloudConfig.getInstance().getBoolean("softrtk_expansion", true);

            /* 系统rtk数据 */
            String rtkHwVal = CloudConfig.getInstance().getString("rtk_type_sys", "");
            // hmsHelper exists only when the cloud value rtk_type_sys is "hms" and the device is
            // Huawei or Honor.
            if ("hms".equals(rtkHwVal) && (ManufacturerUtils.isHuawei() || ManufacturerUtils.isHonor())) {
                this.hmsHelper = new HmsRtkHelper();
            }

            /* 频率 */
            CloudConfig.getInstance().registerItem(new CloudConfigItem("heartbeat") {
                @Override
                public void onEnabled() {
                }
                @Override
                public void onDisabled() {
                    final JSONObject jo = CloudConfig.getInstance().getObject("heartbeat", new JSONObject());
                    try {
                        setKeepAlgo(RtkGpsProvider.this, jo.optBoolean("enable", isKeepAlgo(RtkGpsProvider.this)));
                        setFixIntervalMs(RtkGpsProvider.this, jo.optInt("default_time", getFixIntervalMs(RtkGpsProvider.this)));
                        setHighFrequencyMs(RtkGpsProvider.this, jo.optInt("high_frequency", getHighFrequencyMs(RtkGpsProvider.this)));
                        setDisThreshold(RtkGpsProvider.this, jo.optInt("dis_threshold", getDisThreshold(RtkGpsProvider.this)));
                    } catch (final Exception ex2) {}
                }
            }, config);
            // keepAlgoSoft is static, so reading it here on platform 8 changes it for every
            // instance.
            if (HeaderConfig.getPlatform() == 8) {
                keepAlgoSoft = CloudConfig.getInstance().getBoolean("keepAlgoSoft", keepAlgoSoft);
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void retry() {
    }

    /**
     * Sets the listener for satellite updates.
     * @param listener the satellite listener
     */
    public void setListener(SatelliteListener listener) {
        // Read back through getListener by satelliteListener for each satellite update.
        this.listener2 = listener;
    }

    /** A satellite listener of the location engine's kind; null stops the reports. */
    public void setSatelliteListener(final detect.listener.SatelliteListener listener) {
        // Adapts a location-engine listener to the internal listener type, copying the satellite
        // list for each callback.
        setListener(listener == null ? null : new SatelliteListener() {
            @Override
            public void onSatelliteChanged(int usedInFix, float cn0, List<GnssSettings> satellites) {
                listener.onSatelliteChanged(usedInFix, cn0, new ArrayList<location.option.LocationOption>(satellites));
            }
        });
    }

    @Override
    public void setPaused(boolean paused) {
        // Paused means shorter timeouts and fast pipeline mode; the new delays take effect at the
        // next reschedule in handleLocation or onStart.
        this.normalIntervalMs = (paused ? 5000 : 10000);
        this.rtkIntervalMs = (paused ? 1200 : 10000);
        this.gnssPipeline.setFastMode(paused);
    }

    @Override
    public void setForeground(boolean foreground) {
    }

    @Override
    public void onLocation(LocationBase loc) {
        // Only NetworkLocation instances reach the pipeline; any other location is ignored.
        if (loc instanceof NetworkLocation) {
            gnssPipeline.addNetworkLocation((NetworkLocation) loc);
        }
    }

    /**
     * Registered in onStart on the handler's looper. It hands a copy of the satellite list to
     * listener2 and drops the update when no listener is set.
     */
    public GnssStatusListener satelliteListener = new GnssStatusListener() {
        @Override
        public void onStarted() {
        }
        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttffInMillis) {
        }

        @Override
        public void onSatelliteChanged(int usedInFix, float cn0sum, List<GnssSettings> list) {
            SatelliteListener satelliteListener = getListener(RtkGpsProvider.this);
            if (satelliteListener != null) {
                satelliteListener.onSatelliteChanged(usedInFix, cn0sum, new ArrayList<GnssSettings>(list));
            }
        }
    };

    /**
     * Example: for the setting "#5#1#2#", scene 5 builds "#5#", which is found, so the result is
     * true. Scene 12 builds "#12#", which is not found, because the '#' wrapping stops "1" from
     * matching "12".
     */
    public final boolean inRtkScene(final int scene) {
        final String rscene = this.rtkSceneSetting;
        final StringBuilder sb = new StringBuilder();
        sb.append("#").append(scene).append("#");
        return rscene.contains(sb.toString());
    }

    /**
     * Each rejection records LocationState (1, reason) with reasons 1 forgery, 2 restrictor, 3
     * gnssCheck and 5 indoor. It then returns before delivery and before the timeouts are
     * rescheduled, so a run of rejected fixes lets timeoutTask fire.
     */
    public final void handleLocation(final LocationBase loc) {
        if (!LocationBase.isValid(loc)) {
            Log.warn("gpsloc", "gps loc is null");
            return;
        }
        LogDispatcher.setLevel(LocationCenter.isStarted() ? 102212 : 102207);
        if (LocationCenter.isActive()) {
            LogDispatcher.setLevel(LocationCenter.isStarted() ? 102312 : 102307);
        }
        NmeaInsDetector.getInstance().onLocation(loc);
        // Built once and reused by all the rejection log records below.
        final String info = LocationStrings.toCacheString(loc, null);
        final int forgeryType = this.forgeryDetector.classifyFix(loc);
        if (forgeryType != -1) {
            LocationState.update(1, 1, this.isSoftMode);
            LogDispatcher.setLevel(100261);
            // The forgery record appends the detected type after '#'.
            LogDispatcher.writeImmediate(110102, (info + "#" + forgeryType).getBytes());
            return;
        }
        final int restrictorType = GnssRestrictor.getInstance().checkLocation(loc);
        if (restrictorType == 1) {
            LocationState.update(1, 2, this.isSoftMode);
            LogDispatcher.writeImmediate(110100, info.getBytes());
            return;
        }

        // The pipeline sees every fix that passes forgery and restrictor, including ones gnssCheck
        // or the indoor filter later reject.
        this.gnssPipeline.addLocation(loc);
        final int checkType = this.gnssCheck.check(loc);
        if (checkType == 1) {
            LocationState.update(1, 3, this.isSoftMode);
            LogDispatcher.writeImmediate(110101, info.getBytes());
            return;
        }

        DiscernApi.getInstance().submitLocation(loc);

        final int indoorType = this.indoorFilter.checkIndoor(loc);
        if (indoorType == 1) {
            LocationState.update(1, 5, this.isSoftMode);
            return;
        }

        // A value of 3 from the restrictor or gnssCheck still delivers the fix, but records state
        // 3 instead of 2.
        if (restrictorType == 3 || checkType == 3) {
            LocationState.update(3, this.isSoftMode);
        }
        else {
            LocationState.update(2, this.isSoftMode);
        }
        this.iodHub.reset();
        this.locationFilter.onLocation(loc);
        this.notifyListener(loc);
        LogDispatcher.setLevel(LocationCenter.isStarted() ? 102213 : 102208);
        if (LocationCenter.isActive()) {
            LogDispatcher.setLevel(LocationCenter.isStarted() ? 102313 : 102308);
        }
        LocationBuffer.getInstance().add(loc);

        LogDispatcher.setLevel(106);
        // The heartbeat runs only after the fix has been delivered and buffered.
        this.handleSoftFix(loc);
        if (!keepAlgoSoft) {
            this.locationFilter.stopListening();
        }
        // Removing before posting keeps at most one pending copy of each timeout, so every
        // accepted fix pushes both deadlines forward.
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, this.normalIntervalMs);
        this.handler.removeCallbacks(this.softGnssTimeoutTask);
        this.handler.postDelayed(this.softGnssTimeoutTask, this.rtkIntervalMs);
    }

    /**
     * Skips fixes with an error code above 0. While in the slow interval (cacheIntervalMs equals
     * fixIntervalMs) it also skips fast or inaccurate fixes. Example: a speed of 30 m/s gives 108
     * km/h, over 100, so the fix is skipped; an accuracy of 25 m, over 20, is also skipped. In
     * high-frequency mode both filters are bypassed.
     */
    public final void handleSoftFix(final LocationBase location) {
        if (!this.keepAlgoEnabled) {
            return;
        }
        if (!LocationBase.isValid(location)) {
            return;
        }
        if (location.getErrorCode() > 0) {
            return;
        }
        final int cacheInterval = this.cacheIntervalMs;
        final int fixInterval = this.fixIntervalMs;
        if (cacheInterval == fixInterval) {
            if (location.getSpeed() * 3.6f > 100.0f) {
                return;
            }
            if (location.getAccuracy() > 20.0f) {
                return;
            }
        }
        final long currentTime = SdkContext.getClock().getElapsedRealtime();
        final LocationResult lastLocation = SdkContext.getRequestQueue().getLastLocation();
        // The distance to the last delivered result is refreshed only when that result is at most
        // 3000 ms old by elapsed realtime.
        if (lastLocation != null && currentTime - lastLocation.getElapsedRealtime() / 1000000L < 3000L) {
            lastDistance = (int)GeoMath.distance(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude());
        }
        // Throttle: with cacheIntervalMs 300000 and lastCacheTime 1000000, nothing is sent before
        // elapsed realtime 1300000.
        if (currentTime - this.lastCacheTime < this.cacheIntervalMs) {
            return;
        }
        this.lastCacheTime = currentTime;
        // The listener is enabled before submit so the reply reaches fixListener.onLocation.
        this.fixListener.setEnabled(true);
        final HashMap<String, String> header = new HashMap<String, String>();
        // Header layout is lat#lon#speed#accuracy#ageSeconds#2#lastDistance, with 6 decimals for
        // coordinates and 1 for speed and accuracy. Example: 39.900000#116.400000#3.2#8.0#1#2#0.
        header.put("gpscache", new StringBuilder().append(String.format("%.6f", location.getLatitude())).append("#").append(String.format("%.6f", location.getLongitude())).append("#").append(String.format("%.1f", location.getSpeed())).append("#").append(String.format("%.1f", location.getAccuracy())).append("#").append((SdkContext.getClock().now() - location.getTimeMillis()) / 1000L).append("#2#").append(this.lastDistance).toString());
        SdkContext.getRequestQueue().submit(this.fixListener, this.config, header);
    }

    /**
     * Registers the fix source and satellite listener, starts AGNSS, arms both timeouts, and then
     * starts the locators for the current scene. Any exception is logged and skips the remaining
     * steps.
     */
    @Override
    public void onStart() {
        try {
            this.gpsListener.setTime(this.getInterval());
            SdkContext.getLocationCenter().getProviders().addSource(this.gpsListener, this.config);
            SdkContext.getLocationCenter().getProviders().addListener(this.satelliteListener, this.handler.getLooper());
            this.locationFilter.startAgnss();

            Log.info("gpsloc", "req gps update");
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, normalIntervalMs);
            handler.removeCallbacks(softGnssTimeoutTask);
            // With keepAlgoSoft set, locationFilter listening is restarted almost at once instead
            // of after rtkIntervalMs.
            handler.postDelayed(softGnssTimeoutTask, keepAlgoSoft ? 100L : rtkIntervalMs);

            // The pipeline runs only when drift or soft processing is enabled in GnssConfig.
            if (GnssConfig.driftEnabled || GnssConfig.softEnabled) {
                if (gnssPipeline != null) {
                    this.gnssPipeline.start();
                }
            }

            LocationCenter.addListener(this.sceneListener);
            // Clears the no-move counter so a new session does not inherit the previous run of
            // identical fixes.
            this.forgeryDetector.resetFilter();
            boolean rtkScene = inRtkScene(LocationCenter.getStatus());
            if (rtkScene) {
                if (softLocator != null) {
                    softLocator.start();
                }
            }
            // The HMS helper that onStop stopped starts again in scene 5.
            if (LocationCenter.getStatus() == 5 && hmsHelper != null) {
                hmsHelper.start();
            }
            Log.info("gpsloc", "rtk is in scene:" + LocationCenter.getStatus() + "," + rtkScene);
        }
        catch (Exception ex) {
            Log.warnWithCause("gpsloc", "gps request error:", ex);
        }
    }

    @Override
    public boolean isRunning() {
        // Delegates to the base class's started flag.
        return this.isStarted();
    }

    /**
     * Reverses onStart. The scene listener is removed first so a scene change cannot restart a
     * locator during teardown. An exception skips the steps after it.
     */
    @Override
    public void onStop() {
        try {
            LocationCenter.removeListener(this.sceneListener);
            this.handler.removeCallbacks(this.timeoutTask);
            this.handler.removeCallbacks(this.softGnssTimeoutTask);
            this.iodHub.reset();
            this.locationFilter.stopListening();
            SdkContext.getLocationCenter().getProviders().removeListener(this.satelliteListener);
            if (this.gnssPipeline != null) {
                this.gnssPipeline.stop();
            }
            SdkContext.getLocationCenter().getProviders().removeSource(this.gpsListener);
            this.locationFilter.stopAgnss();
            Log.info("gpsloc", "remove gps update");
            if (this.softLocator != null) {
                this.softLocator.stop();
                Log.info("gpsloc", "remove rkt update");
            }
            if (this.hmsHelper != null) {
                this.hmsHelper.stop();
                Log.info("gpsloc", "remove hms update");
            }
            NmeaInsDetector.getInstance().unregister();
            this.indoorFilter.stopIndoor();
        }
        catch (Exception ex) {
            Log.warnWithCause("gpsloc", "gps remove error:", ex);
        }
    }

    /**
     * Withdraws fixListener from the request queue; timeoutTask calls this when fixes stop
     * arriving.
     */
    public final void removeHeartbeat() {
        SdkContext.getRequestQueue().remove(this.fixListener);
        Log.info("gpsloc", "request-heartbeat remove");
    }

    /**
     * Vendor checks are toggled by the "forgery" cloud object; the defaults enable only the vivo
     * check. A config error leaves those defaults in place.
     */
    public class ForgeryDetector {
        /* 伪造定位识别 */
        public LocationBase lastFix;
        public final NoMoveFilter noMoveFilter = new NoMoveFilter();
        public boolean xiaomiEnabled = false;
        public boolean vivoEnabled = true;
        public boolean commonEnabled = false;

        public ForgeryDetector() {
            try {
                final JSONObject object = CloudConfig.getInstance().getObject("forgery", new JSONObject());
                this.xiaomiEnabled = object.optBoolean("xiaomi", this.xiaomiEnabled);
                this.vivoEnabled = object.optBoolean("vivo", this.vivoEnabled);
                this.commonEnabled = object.optBoolean("common", this.commonEnabled);
                final StringBuilder sb = new StringBuilder();
                sb.append("eanble:").append(",").append(this.xiaomiEnabled ? 1 : 0).append(",").append(this.vivoEnabled ? 1 : 0).append(",").append(this.commonEnabled ? 1 : 0);
                Log.info("gpsloc", sb.toString());
            }
            catch (final Exception ex) {
                Log.reportException(ex);
            }
        }

        /**
         * 根据各平台特定属性，辨别伪造定位
         * @param loc 定位结果
         * @return 伪造定位类型，未识别时为 -1
         */
        public int classifyFix(final LocationBase loc) {
            int fakeFlag = -1;
            if (loc == null) {
                return -1;
            }
            if (SdkContext.getLocationCenter().getProvider().isFallback()) {
                return -1;
            }
            if (ManufacturerUtils.isHuawei() || ManufacturerUtils.isHonor()) {
                if (loc.getDataType() == 768) {
                    fakeFlag = 1;
                }
            }
            else if (ManufacturerUtils.isXiaomi() && this.xiaomiEnabled) {
                if (loc.getAccuracy() >= 1000.0f) {
                    fakeFlag = 2;
                }
            }
            else if (ManufacturerUtils.isVivo() && this.vivoEnabled) {
                final int satelliteCount = loc.optInt("satelliteCount", 0);
                // Example: 31 satellites, altitude 0 and accuracy 29 give type 3; the same fix
                // with accuracy 35 is not flagged.
                if ((satelliteCount == 1 || satelliteCount == 31) && loc.getAltitude() == 0.0 && (loc.getAccuracy() >= 40.0f || loc.getAccuracy() == 25.0f || loc.getAccuracy() == 29.0f || loc.getAccuracy() == 30.0f)) {
                    fakeFlag = 3;
                }
            }
            if (this.commonEnabled && fakeFlag == -1) {
                final int dataType = loc.getDataType();
                if (dataType == 769) {
                    fakeFlag = 4;
                }
                else if (dataType == 771 && loc.getAccuracy() > 1000.0f) {
                    fakeFlag = 5;
                }
                else if (loc.optInt("satelliteCount", 0) == 0 && loc.getSpeed() == 0.0f && loc.getBearing() == 0.0f) {
                    fakeFlag = 6;
                }
                else if (this.isSameFix(this.lastFix, loc)) {
                    fakeFlag = 7;
                }
            }
            // Because isNoMove is not called when an earlier check matched, its state is not
            // updated for that fix.
            if (fakeFlag == -1 && this.noMoveFilter.isNoMove(loc)) {
                LogDispatcher.setLevel(102410);
                fakeFlag = 8; // 静止伪造定位
            }
            if (fakeFlag != -1) {
                this.lastFix = loc;
            }
            return fakeFlag;
        }

        public void resetFilter() {
            this.noMoveFilter.reset();
        }

        /**
         * Compares values scaled by 10^7 and truncated to int, so differences below 1e-7 are
         * ignored. Accuracies above about 214.7 saturate to Integer.MAX_VALUE in the narrowing
         * cast and so compare equal.
         */
        public final boolean isSameFix(final LocationBase lastFix, final LocationBase fix) {
            if (lastFix == null || fix == null) {
                return false;
            }
            final int lastAccuracy = (int)(lastFix.getAccuracy() * 10000000.0f);
            final int lastLat = (int)(lastFix.getLatitude() * 10000000.0);
            final int lastLon = (int)(lastFix.getLongitude() * 10000000.0);
            final int curAccuracy = (int)(fix.getAccuracy() * 10000000.0f);
            final int curLat = (int)(fix.getLatitude() * 10000000.0);
            final int curLon = (int)(fix.getLongitude() * 10000000.0);
            return (lastAccuracy == curAccuracy) && (lastLat == curLat) && (lastLon == curLon);
        }
    }

    /**
     * Configured by gnssfilter_nmsize: 0 or a negative value disables the filter, and 1 to 4 is
     * raised to 5, so a config of 3 gives maxSameCount 5.
     */
    public static class NoMoveFilter {
        public final int maxSameCount;
        public LocationBase lastNoMoveFix;
        public int sameCount = 0;

        public NoMoveFilter() {
            int maxCount = CloudConfig.getInstance().getInt("gnssfilter_nmsize", 0);
            if (maxCount > 0 && maxCount < 5) {
                maxCount = 5;
            }
            this.maxSameCount = maxCount;
        }

        public void reset() {
            if (this.maxSameCount <= 0) {
                return;
            }
            this.lastNoMoveFix = null;
            this.sameCount = 0;
        }

        /**
         * Counts repeats of a completely identical fix while speed exceeds 5.5. Example with max
         * 5: the first fast fix is stored, and the sixth identical one brings sameCount to 5 and
         * returns true. A fast fix that differs neither counts nor resets; only a slow or null fix
         * resets the counter. A true result leaves lastNoMoveFix unchanged.
         */
        public boolean isNoMove(final LocationBase curFix) {
            if (this.maxSameCount <= 0) {
                return false;
            }
            final LocationResult lastFix = this.lastNoMoveFix;
            // 高速运动时定位结果连续完全不变，视为伪造
            if (curFix != null && lastFix != null && curFix.getSpeed() > 5.5) {
                if (curFix.getLatitude() == lastFix.getLatitude() && curFix.getLongitude() == lastFix.getLongitude() && curFix.getAccuracy() == lastFix.getAccuracy() && curFix.getAltitude() == lastFix.getAltitude() && curFix.getSpeed() == lastFix.getSpeed() && curFix.getBearing() == lastFix.getBearing()) {
                    ++this.sameCount;
                    if (this.sameCount >= this.maxSameCount) {
                        // Logs only on the call that reaches the limit, not on every later
                        // identical fix.
                        if (this.sameCount == this.maxSameCount) {
                            final StringBuilder sb = new StringBuilder();
                            sb.append("gnss-nomove filter:").append(this.sameCount).append("#").append((int)(curFix.getLatitude() * 1000000.0)).append("#").append((int)(curFix.getLongitude() * 1000000.0));
                            Log.debug("gpsloc", sb.toString());
                        }
                        return true;
                    }
                }
            }
            else {
                // The recovery is logged only when the count had gone past the limit.
                if (this.sameCount > this.maxSameCount) {
                    Log.debug("gpsloc", "gnss-nomove recover");
                }
                this.sameCount = 0;
            }
            this.lastNoMoveFix = curFix;
            return false;
        }
    }

    /**
     * 室内场景下根据在线定位屏蔽Gps定位
     */
    public class IndoorGpsFilter {
        public boolean indoorEnabled;
        public NetworkLocation indoorFix; // 记录最近一次的在线定位
        public boolean indoorSkipEnabled;
        public BufferedListener indoorListener;

        public IndoorGpsFilter() {
            this.indoorListener = new BufferedListener(256) {
                @Override
                public void onLocation(final NetworkLocation loc, final Fingerprint fp) {
                    if (loc != null) {
                        indoorFix = loc; // 记录最近一次的在线定位
                        LogDispatcher.write(102138, loc.getServerTraceId().getBytes());
                    }
                }
            };
            try {
                this.indoorEnabled = CloudConfig.getInstance().getBoolean("skipIndoorGps", false);
                Log.info("gpsloc", "indoor gnss float:" + this.indoorEnabled);
            }
            catch (final Exception ex) {
                Log.reportException(ex);
            }
        }

        /**
         * 在线互补、屏蔽Gps弱信号
         *
         * @param loc Gps定位结果
         * @return 1 表示屏蔽该定位，否则 -1
         */
        public int checkIndoor(final LocationBase loc) {
            // Returns 1 only when all of these hold: status is 1, signal level is at least 80, and
            // a network fix no older than 5 s has retype "-1" and resubtype "7". A backend must
            // exist with a recent-fix mode other than 1, and the GNSS fix must lie 50 m or more
            // from the network fix. Every other case returns -1, and the non-qualifying paths stop
            // the network request.
            if (!this.indoorEnabled) {
                return -1;
            }
            if (loc == null || !"gps".equals(loc.getProvider()) || LocationCenter.isPaused()) { // 非Gps定位或已暂停
                stopIndoor();
                return -1;
            }
            if (LocationCenter.getStatus() != 1 || LocationCenter.getSignalLevel() < 80) {
                stopIndoor();
                return -1;
            }
            LogDispatcher.setLevel(102136);
            // The first qualifying call only starts the request; indoorFix stays null until a
            // reply arrives, so that fix is kept.
            startIndoor();
            if (this.indoorFix != null
                    && SdkContext.getClock().now() - this.indoorFix.getTimeMillis() <= 5000L) { // 在线定位有效期：5s
                final String retype = this.indoorFix.getRetype();
                final String resubtype = this.indoorFix.getResubtype();
                if ("-1".equals(retype) && "7".equals(resubtype)) {
                    if (SdkContext.getLocationCenter().getSource().getBackend() == null || SdkContext.getLocationCenter().getRecentFix().getMode() == 1) {
                        this.stopIndoor();
                        return -1;
                    }
                    if (GeoMath.distance(this.indoorFix.getLatitude(), this.indoorFix.getLongitude(), loc.getLatitude(), loc.getLongitude()) < 50.0) {
                        return -1;
                    }
                    LogDispatcher.setLevel(102137);
                    return 1;
                }
                return -1;
            }
            return -1;
        }

        /**
         * Idempotent through indoorSkipEnabled; the 5000 ms window matches the 5 s freshness check
         * in checkIndoor.
         */
        public final void startIndoor() {
            if (!this.indoorSkipEnabled) {
                this.indoorListener.setWindowMs(5000); // 5 second
                this.indoorListener.setEnabled(true);
                SdkContext.getRequestQueue().enable(this.indoorListener, false, getProviderConfig(RtkGpsProvider.this));
                this.indoorSkipEnabled = true;
            }
        }

        public final void stopIndoor() {
            if (this.indoorSkipEnabled) {
                SdkContext.getRequestQueue().remove(this.indoorListener);
                this.indoorSkipEnabled = false;
            }
        }
    }

    /**
     * hmsRunning means start was requested; hmsStarted means the locator actually runs, which also
     * needs a city match. sceneCallback retries start on flag 32 while running, so a later city
     * change can start the locator.
     */
    public class HmsRtkHelper {
        public boolean hmsStarted;
        public long hmsTimeoutMs;
        public LocationBase lastHmsFix;
        public String[] cityCodes;
        public boolean hmsRunning;
        public AbstractLocator hmsLocator;

        public LocationListener hmsListener;
        public FlagListener sceneCallback;

        public HmsRtkHelper() {
            this.hmsTimeoutMs = 10000L;
            this.hmsListener = new LocationListener() {
                @Override
                public void onRawLocation(final LocationBase loc) {
                    if (!LocationBase.isValid(loc)) {
                        Log.warn("gpsloc", "hms loc is null");
                        return;
                    }
                    if ("gps".equals(loc.getProvider()) && (loc.getLocationType() == 14 || loc.getLocationType() == 15)) {
                        if (RtkGpsProvider.this.listener != null) {
                            RtkGpsProvider.this.listener.onLocation(loc);
                            lastHmsFix = loc;
                        }
                    }
                }
                @Override
                public void onLocation(final LocationBase loc) {
                }
                @Override
                public void onStatusChanged(String arg0, int arg1) {
                }
            };

            sceneCallback = new FlagListener() {
                @Override
                public void onFlag(int flag) {
                    if (HmsRtkHelper.this.hmsRunning) {
                        start();
                    }
                }
                @Override
                public long getFlags() {
                    return 32L;
                }
            };
            // If no locator is created the constructor returns early and cityCodes stays null, so
            // isCityMatched is false and the locator never starts.
            this.hmsLocator = LocatorFactory.getInstance().createLocator("9");
            if (this.hmsLocator == null) {
                return;
            }
            this.hmsLocator.init();
            this.hmsLocator.setListener(this.hmsListener);

            final JSONObject object = CloudConfig.getInstance().getObject("hms", new JSONObject());
            this.hmsTimeoutMs = object.optLong("timeout", this.hmsTimeoutMs);
            // Comma-separated city codes; an empty value yields [""], and isCityMatched skips
            // empty entries.
            this.cityCodes = object.optString("city", "").split(",");
        }

        /**
         * Returns early once started. Without a city match it stays in the running-but-not-started
         * state and waits for sceneCallback.
         */
        public void start() {
            if (this.hmsStarted) {
                return;
            }
            this.hmsRunning = true;
            LocationCenter.addListener(this.sceneCallback);
            if (!this.isCityMatched()) {
                return;
            }
            if (this.hmsLocator != null) {
                this.hmsLocator.start();
                this.hmsStarted = true;
            }
        }

        public void stop() {
            // stop also clears a helper waiting for a city match, removing its flag listener.
            if (!this.hmsStarted && !this.hmsRunning) {
                return;
            }
            this.hmsRunning = false;
            if (this.hmsStarted && this.hmsLocator != null) {
                this.hmsLocator.stop();
            }
            LocationCenter.removeListener(this.sceneCallback);
            this.hmsStarted = false;
        }

        /**
         * Example: with a timeout of 10000 ms, a fix 4000 ms old is fresh and makes rtkListener
         * drop soft RTK fixes. lastHmsFix is only set when listener was non-null.
         */
        public boolean isFixFresh() {
            return this.lastHmsFix != null && SdkContext.getClock().now() - this.lastHmsFix.getTimeMillis() < this.hmsTimeoutMs;
        }

        public final boolean isCityMatched() {
            if (this.cityCodes != null) {
                for (final String cityCode : this.cityCodes) {
                    if (!LocationStrings.isEmpty(cityCode) && cityCode.equals(HeaderConfig.getCity())) { // 判断是否属于当前城市
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Static accessors read or write fields for the inner classes and callbacks; each setter
     * returns the value it assigned.
     */
    public static int setFixIntervalMs(final RtkGpsProvider rtkGpsProvider, final int fixIntervalMs) {
        return rtkGpsProvider.fixIntervalMs = fixIntervalMs;
    }

    /**
     * Runs the same checks as a fix arriving through gpsListener, but without its exception guard.
     */
    public static void handleLocationStatic(final RtkGpsProvider rtkGpsProvider, final LocationBase loc) {
        rtkGpsProvider.handleLocation(loc);
    }

    public static boolean isKeepAlgo(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.keepAlgoEnabled;
    }

    public static boolean setKeepAlgo(final RtkGpsProvider rtkGpsProvider, final boolean keepAlgoEnabled) {
        return rtkGpsProvider.keepAlgoEnabled = keepAlgoEnabled;
    }

    public static int getFixIntervalMs(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.fixIntervalMs;
    }

    public static int setHighFrequencyMs(final RtkGpsProvider rtkGpsProvider, final int highFrequencyMs) {
        return rtkGpsProvider.highFrequencyMs = highFrequencyMs;
    }

    public static int getHighFrequencyMs(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.highFrequencyMs;
    }

    public static int setDisThreshold(final RtkGpsProvider rtkGpsProvider, final int disThresholdMeters) {
        return rtkGpsProvider.disThresholdMeters = disThresholdMeters;
    }

    public static int getDisThreshold(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.disThresholdMeters;
    }

    public static boolean inSceneStatic(final RtkGpsProvider rtkGpsProvider, final int n) {
        return rtkGpsProvider.inRtkScene(n);
    }

    public static int setLastDistance(final RtkGpsProvider rtkGpsProvider, final int lastDistance) {
        return rtkGpsProvider.lastDistance = lastDistance;
    }

    public static AbstractLocator getSoftLocator(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.softLocator;
    }

    public static int setCacheIntervalMs(final RtkGpsProvider rtkGpsProvider, final int cacheIntervalMs) {
        return rtkGpsProvider.cacheIntervalMs = cacheIntervalMs;
    }

    public static HmsRtkHelper getHmsHelper(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.hmsHelper;
    }

    public static AppContext getProviderConfig(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.config;
    }

    public static int getLastDistance(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.lastDistance;
    }

    public static IodHub getHubOf(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.iodHub;
    }

    /**
     * Used by timeoutTask to withdraw the heartbeat request.
     */
    public static void removeHeartbeatOf(final RtkGpsProvider rtkGpsProvider) {
        rtkGpsProvider.removeHeartbeat();
    }

    /**
     * Returns locationFilter, which softGnssTimeoutTask restarts.
     */
    public static GnssLocationFilter getRtkHelperOf(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.locationFilter;
    }

    public static SatelliteListener getListener(final RtkGpsProvider rtkGpsProvider) {
        return rtkGpsProvider.listener2;
    }
}
