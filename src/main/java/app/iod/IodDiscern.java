/*
 * Classifies the device's surroundings for each incoming location into a scene code with a
 * confidence, using a model engine fed by satellite status, raw GNSS measurements and recent
 * network fixes. onLocation drives everything: a fast, accurate GPS fix sets scene 2 directly.
 * Otherwise it reuses a fresh satellite result, then a fresh raw-measurement result, then falls
 * back to scene-status checks, and may refine the scene using the last network fix. The three
 * listeners are started lazily from those window checks. Their callbacks write iodScene,
 * iodConfidence and the timestamps that the next onLocation call reads. initModel must run and the
 * engine must initialise successfully first, because onLocation and setLastFix return early until
 * modelReady is set.
 */
package app.iod;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.location.api.gps.FixSink;
import app.location.api.gps.SatelliteListener;
import app.location.core.LocationCenter;
import app.location.core.SwitchConfig;
import app.header.HeaderConfig;
import app.logging.LogDispatcher;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.guard.GuardManager;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;
import d.a.c.o.util.StatCounter;
import app.location.sdk.core.buffer.BufferedListener;
import app.common.SharedStore;
import logging.Log;
import model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * Fields are public and shared between the listener callbacks and onLocation; -1 in iodScene or
 * iodConfidence means no current result.
 */
public class IodDiscern implements DiscernApi.Callback {
    /**
     * Elapsed-realtime of the last satellite-based detection, used both to throttle satCallback
     * and to judge freshness in isIodWindowOpen.
     */
    public long lastIodTime;
    /**
     * Elapsed-realtime at which lastFix was stored; fixes older than 3000 ms count as stale.
     */
    public long lastFixTime;
    /**
     * Set only by the raw measurement callback, and read by checkIodWindow and by the expiry
     * branch of isIodWindowOpen.
     */
    public long lastSatTime;
    public LocationBase lastLocation;
    public NetworkLocation lastFix;
    public AppContext host;
    public int iodScene = -1;
    public int iodConfidence = -1;
    public String tag;
    /**
     * Detections are spaced at least windowMs - 200 ms apart and stay usable for windowMs + 3000
     * ms.
     */
    public int windowMs = 2000;
    /**
     * When false, checkIodWindow returns false at once, so raw measurement listening is never
     * started.
     */
    public boolean enableCheck = true;
    /**
     * Set only when the engine's init returns 1.
     */
    public boolean modelReady = false;
    public boolean allowLegacy;
    public boolean navigating;
    /**
     * The three listening flags make each start method a no-op while its listener is registered,
     * so repeated calls never register twice.
     */
    public boolean rawListening;
    public boolean satListening;
    public boolean fixListening = false;


    /**
     * Receives network fixes only while fix listening is active, which isLastFixRecent starts when
     * the stored fix is stale.
     */
    public BufferedListener fixCallback = new BufferedListener(32) {
        @Override
        public void onLocation(NetworkLocation fix, Fingerprint fpr) {
            if (fix != null) {
                LogDispatcher.setLevel(100824);
                if (fix.getSourceType2() == 1) {
                    LogDispatcher.setLevel(100825);
                }
            }
            // Passing false keeps the listener registered; only a network fix passed in by
            // onLocation (addFilter true) stops fix listening.
            setLastFix(fix, false);
        }
    };

    /**
     * Runs satellite-based detection when the satellite list changes, throttled against
     * lastIodTime.
     */
    public SatelliteListener satCallback = new SatelliteListener() {
        @Override
        public void onSatelliteChanged(int satelliteCount, float bestSatelliteSignalLevel, List<GnssSettings> satelliteList) {
            if (satelliteList == null) {
                return;
            }
            long now = SdkContext.getClock().getElapsedRealtime();
            // Example with windowMs 2000 and lastIodTime 10000: an update at 11700 is skipped
            // (1700 < 1800), while one at 11800 runs.
            boolean side = now - getLastIodTime() >= getWindowMs() - 200;
            if (!side) {
                return;
            }
            // Both slots start at -1, the value the rest of the class treats as no result.
            int[] container = new int[]{-1, -1};
            SdkContext.getIodEngine().detectBySatellites(satelliteList, now, container);
            // fromSdk is false, so listener results are stored but not reported back to the
            // engine.
            setIod(now, container[0], container[1], false);
            setLastIodTime(now);
            // lastIodTime equals now here; for scenes 0 or 1 a stale network fix triggers fix
            // listening, since onLocation refines only those scenes.
            if (getIodScene() == 1 || getIodScene() == 0) {
                checkLastFix(getLastIodTime());
            } else {
                stopFixTimer();
            }
            // Raw listening is stopped after each satellite detection; checkIodWindow starts it
            // again only when the satellite window has expired.
            stopRawTimer();

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onFirstFix(int status) {

        }

    };

    /**
     * Raw measurement detection needs the position of the last valid fix from onLocation, so
     * nothing runs before one arrives.
     */
    public FixSink rawCallback = new FixSink() {
        @Override
        public void onStatusChanged(int status) {

        }

        @Override
        public void onMeasurementsReceived(List<GnssMeasurement> list, GnssClock clock) {

            if (list == null) {
                return;
            }
            long now = SdkContext.getClock().getElapsedRealtime();
            // Same spacing rule as the satellite path, but measured against lastSatTime.
            boolean side = now - getLastSatTime() >= getWindowMs() - 200;
            if (!side) {
                return;
            }
            LocationBase fix = getLastLocation();
            if (fix == null) {
                return;
            }
            int[] container = new int[]{-1, -1};
            SdkContext.getIodEngine().detectByMeasurements(list, clock, now, fix.getLatitude(), fix.getLongitude(),
                    fix.getAltitude(), container);
            setIod(now, container[0], container[1], false);
            // Only lastSatTime moves, so this result keeps checkIodWindow open while the satellite
            // window stays expired.
            setLastSatTime(now);
            if (getIodScene() == 1 || getIodScene() == 0) {
                checkLastFix(getLastIodTime());
            } else {
                stopFixTimer();
            }
        }
    };

    /**
     * lastSatTime and lastFixTime survive a reset; only listeners and the stored result are
     * cleared.
     */
    @Override
    public void reset() {
        this.stopListening();
        this.iodScene = -1;
        this.iodConfidence = -1;
        this.lastIodTime = 0;
    }

    public IodDiscern(int windowMs, boolean enableCheck, boolean allowLegacy, String tag) {
        this.windowMs = windowMs;
        this.enableCheck = enableCheck;
        this.allowLegacy = allowLegacy;
        this.tag = tag;
    }

    private long getLastIodTime() {
        return this.lastIodTime;
    }

    private long setLastIodTime(long iodTime) {
        return this.lastIodTime = iodTime;
    }

    /**
     * Results decided in onLocation pass fromSdk true and are forwarded to the engine's
     * reportResult; listener results pass false.
     */
    public final void setIod(long currentTime, int scene, int confidence, boolean fromSdk) {
        this.iodScene = scene;
        this.iodConfidence = confidence;
        if (fromSdk) {
            SdkContext.getIodEngine().reportResult(currentTime, scene, confidence);
        }
    }

    @Override
    public void onLocation(LocationBase fix) {

        // lastLocation is set only after this check, so the raw path always sees a valid fix.
        if (!modelReady || !LocationBase.isValid(fix)) {
            return;
        }
        lastLocation = fix;
        // A network fix becomes lastFix here and, with addFilter true, stops fix listening because
        // a fresh one has just arrived.
        setLastFix(fix, true);
        long now = SdkContext.getClock().getElapsedRealtime();
        int scene = -1;
        int confidence = -1;
        String lastProvider = fix.getProvider();
        if ("gps".equals(lastProvider)) {
            // GPS fixes update the engine's position state before any classification.
            SdkContext.getIodEngine().updateGpsLocation(fix.getTime(), SdkContext.getClock().getElapsedRealtime(),
                    fix.getLatitude(), fix.getLongitude(), fix.getAltitude(),
                    fix.getSpeed(), fix.getBearing(), fix.getAccuracy());
        }
        // 已经是定位点 判断是否是室外
        if ("gps".equals(lastProvider) && fix.getAccuracy() <= 10 && fix.getSpeed() >= 2.8
                && (!ManufacturerUtils.isHuawei() || fix.getLocationType() != 770 || !allowLegacy)) {
            // Example: a GPS fix with accuracy 8 and speed 3.0 gives scene 2 at confidence 100,
            // unless the manufacturer check, location type 770 and allowLegacy all hold together.
            setIod(now, 2, 100, true);
            // This decision needs no model input, so every listener is released.
            this.stopListening();
            scene = 2;
            confidence = 100;
        } else if (isIodWindowOpen(now, fix)) {
            // isIodWindowOpen has already started satellite listening, so the first non-outdoor
            // fix starts detection and later fixes read its result.
            scene = this.iodScene;
            confidence = this.iodConfidence;
            // Only scenes 0 and 1 are refined, and only with a network fix under 3000 ms old;
            // isLastFixRecent starts fix listening when that fix is stale.
            if ((scene == 1 || scene == 0) && isLastFixRecent(now)) {
                String lastFixRete = this.lastFix.getRetype();
                String lastFixRety = this.lastFix.getResubtype();
                // A parkInfo extra on the current fix takes priority over the last network fix's
                // retype and resubtype pairs.
                if (fix.hasExtra("parkInfo")) {
                    scene = 5;
                    confidence = 70;
                } else if ("3".equals(lastFixRete) && "2".equals(lastFixRety)) {
                    scene = 3;
                    confidence = 90;
                } else if ("3".equals(lastFixRete) && "4".equals(lastFixRety)) {
                    scene = 4;
                    confidence = 90;
                }
            }
        } else if (!"gps".equals(fix.getProvider())) {
            // With the satellite window expired, a non-GPS fix first tries the raw measurement
            // window, then falls back in order to navigation, parking, then supported device with
            // guard enabled, and finally scene 1 at confidence 50.
            if (checkIodWindow(now, fix)) {
                scene = this.iodScene;
                confidence = this.iodConfidence;
            } else if (isNaviState()) {
                scene = 1;
                // Fallback confidences 101, 102 and 103 record which branch chose the scene.
                confidence = 101;
                setIod(now, 1, confidence, true);
            } else if (isParkingState()) {
                scene = 2;
                confidence = 102;
                setIod(now, scene, confidence, true);
            } else if (isDeviceSupported() && GuardManager.getInstance().isEnabled()) {
                scene = 2;
                confidence = 103;
                setIod(now, scene, confidence, true);
            } else {
                scene = 1;
                confidence = 50;
                setIod(now, scene, confidence, true);
            }
            // Unlike the satellite branch, any scene except 2 is refined here, including -1 from
            // the raw window.
            if (scene != 2 && isLastFixRecent(now)) {
                String lastFixRete = this.lastFix.getRetype();
                String lastFixRety = this.lastFix.getResubtype();
                if (fix.hasExtra("parkInfo")) {
                    scene = 5;
                    confidence = 70;
                } else if ("3".equals(lastFixRete) && "2".equals(lastFixRety)) {
                    scene = 3;
                    confidence = 90;
                } else if ("3".equals(lastFixRete) && "4".equals(lastFixRety)) {
                    scene = 4;
                    confidence = 90;
                }
            }
        }
        // When the tag is enabled, the guard is on and the scene status is not navigation, scene 1
        // becomes 2 if parking and not navigating, otherwise 0, always at confidence 105.
        if (scene == 1 && LocationCenter.isEnabledFor(this.tag) && GuardManager.getInstance().isEnabled() && !isNaviState()) {
            scene = isParkingState() && !navigating ? 2 : 0;
            confidence = 105;
            setIod(now, scene, confidence, true);
        }
        // Scene 0 is published as -1 in both extras. Refined scenes 3, 4 and 5 exist only in the
        // local variables, so they reach the extras, while setScene and setConfidence receive the
        // stored values.
        fix.putExtra("scence", Integer.valueOf(scene == 0 ? -1 : scene));
        fix.putExtra("confidence", Integer.valueOf(scene == 0 ? -1 : confidence));
        fix.setScene(scene == -1 ? -1 : this.iodScene);
        fix.setConfidence(scene == -1 ? -1 : this.iodConfidence);
        // The stored values are broadcast on every call, even when they are -1.
        LocationCenter.sendCommand("cmdappiod", this.iodScene, this.iodConfidence, null);
        // A GPS or other non-network fix inherits extra info and parkInfo from a network fix seen
        // within the last 3000 ms.
        if (!(fix instanceof NetworkLocation) && this.lastFix != null && now - this.lastFixTime <= 3000) {
            fix.setExtraInfo(this.lastFix.getExtraInfo());
            byte[] parkInfo = (byte[]) this.lastFix.getExtra("parkInfo");
            if (parkInfo != null) {
                fix.putExtra("parkInfo", parkInfo);
            }
        }
        // Stored as "scene,confidence", for example "2,100".
        if (scene != -1) {
            String iodict = this.iodScene + "," + this.iodConfidence;
            SharedStore.getInstance().put("iod", iodict);
        }
    }


    @Override
    public void setLastFix(LocationBase lastFix, boolean addFilter) {
        if (!this.modelReady) {
            return;
        }
        if (lastFix == null) {
            return;
        }

        if (lastFix instanceof NetworkLocation) {
            this.lastFix = (NetworkLocation) lastFix;
            this.lastFixTime = SdkContext.getClock().getElapsedRealtime();
            if (addFilter) {
                stopFixTimer();
            }
        }
    }

    private void stopFixTimer() {
        stopFixListening();
    }

    @Override
    public void initModel(AppContext host) {
        this.host = host;
        // 平台 8 时从工作目录解压模型文件
        if (HeaderConfig.getPlatform() == 8) {
            File file = new File(System.getProperty("user.dir")
                    + File.separator + SwitchConfig.getString("iod_model_name", "iod_model.zip"));
            FileUtils.unzip(file.getAbsolutePath(), ".", true);
        }
        String modelFolder = FileUtils.getBaseDir() + "/gnss/model/GDRF";
        // modelExisted is the result of copying the bundled model into the working folder, and
        // decides whether the engine is initialised.
        boolean modelExisted = SdkContext.getClock().copyAsset("model/GDRF", modelFolder);
        if (HeaderConfig.getPlatform() == 8) {
            Log.debug("IodDiscern", "init release model success: " + modelExisted);
        }

        // 拉下服务器模型文件
        String key = "iod_model_settings";
        // The loader is refreshed whether or not the local copy succeeded; readModelParams reads
        // whatever setting is stored when init runs below.
        new ModelLoader(host, "gnss_cn0_model", "https://model-server.example/model/get") {
            @Override
            public int getAreaLevel() {
                return 3;
            }

            @Override
            public void onModelLoaded(boolean isSuccess, long version, String setting) {
                if (isSuccess) {
                    // The model's setting is stored under the key that readModelParams reads as
                    // four comma-separated numbers; an unparsable value leaves the defaults in
                    // place.
                    SwitchConfig.putString(key, setting);
                }
            }

            @Override
            public int getAreaId() {
                return 0;
            }
        }.refresh();
        if (modelExisted) {
            double[] modelConfig = this.readModelParams();
            // Any result other than 1 leaves modelReady false, and the class stays inactive.
            int result = SdkContext.getIodEngine().init(modelFolder, modelConfig);
            if (result == 1) {
                this.modelReady = true;
            } else {
                Log.warn("IodDiscern", "init : " + result);
            }
            if (HeaderConfig.getPlatform() == 8) {
                Log.debug("IodDiscern", "init iod success: " + result);
            }
        } else {
            Log.warn("IodDiscern", "assets is: " + modelExisted);
        }
    }

    @Override
    public void setNavigating(boolean isNavi) {
        this.navigating = isNavi;
    }

    /**
     * Example: now 20000 and lastFixTime 16500 give 3500 > 3000, so the fix is stale; fix
     * listening starts if GNSS is ready, and the method returns false.
     */
    public final boolean isLastFixRecent(long now) {
        if (now - lastFixTime > 3000 || lastFix == null) {
            if (isGnssReady()) {
                this.startFixListening();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onFixLost(LocationBase lastFix) {

    }

    /**
     * Called for every fix that is not fast outdoor GPS; satellite listening is started before the
     * check.
     */
    public final boolean isIodWindowOpen(long now, LocationBase fix) {
        this.startSatListening();
        // A detection stays usable for windowMs plus 3000 ms; with the default windowMs of 2000
        // that is 5000 ms after lastIodTime. Once expired, and unless a raw measurement result is
        // still fresh for checkIodWindow, the stored scene and confidence fall back to -1.
        if (now - this.lastIodTime <= windowMs + 3000) {
            return true;
        } else {
            if (now - this.lastSatTime > windowMs + 3000) {
                this.iodScene = -1;
                this.iodConfidence = -1;
            }
            return false;
        }
    }

    @Override
    public void stop() {
        this.reset();
    }

    /**
     * Example with windowMs 2000: lastSatTime 15000 keeps the window open until 20000. Past that,
     * the stored result is cleared even if the satellite path produced it.
     */
    public final boolean checkIodWindow(long now, LocationBase fix) {
        if (!enableCheck) {
            return false;
        }
        this.startRawListening();
        if (now - this.lastSatTime <= windowMs + 3000) {
            return true;
        } else {
            this.iodScene = -1;
            this.iodConfidence = -1;
            return false;
        }
    }

    /**
     * Releases each listener whose flag is set; the flags make repeat calls harmless.
     */
    public void stopListening() {
        this.stopFixListening();
        this.stopSatListening();
        this.stopRawListening();
    }

    /**
     * Fewer than four fields keep all defaults and extra fields are ignored. Parsing stops at the
     * first bad field, so "1,2,x,4" yields {1, 2, 27.48, 7.97}.
     */
    public final double[] readModelParams() {
        double[] result = new double[]{27.69D, 7.93D, 27.48D, 7.97D};
        try {
            String param = SwitchConfig.getString("iod_model_settings", "");
            if (!LocationStrings.isEmpty(param)) {
                String[] arrays = param.split(",");
                if (arrays.length >= 4) {
                    result[0] = Double.parseDouble(arrays[0]);
                    result[1] = Double.parseDouble(arrays[1]);
                    result[2] = Double.parseDouble(arrays[2]);
                    result[3] = Double.parseDouble(arrays[3]);
                }
            }
        } catch (Exception ex) {
            Log.reportException(ex);
        }

        return result;
    }

    private long getLastSatTime() {
        return this.lastSatTime;
    }

    private long setLastSatTime(long iodTime) {
        return this.lastSatTime = iodTime;
    }

    private void stopRawTimer() {

        stopRawListening();
    }

    private LocationBase getLastLocation() {
        return this.lastLocation;
    }


    private int getIodScene() {
        return this.iodScene;
    }

    private int getWindowMs() {
        return this.windowMs;
    }

    /**
     * Receives lastIodTime rather than a fresh clock read; the callers pass the time of the
     * detection they have just stored.
     */
    private boolean checkLastFix(long now) {
        return this.isLastFixRecent(now);
    }

    /**
     * Checks run in order (GNSS source enabled, permission granted, location allowed); the first
     * failure records its level code and returns false.
     */
    public final boolean isGnssReady() {
        if (!SdkContext.getDeviceManager().getGnssSource().isEnabled()) {
            LogDispatcher.setLevel(100832);
            return false;
        }
        if (!SdkContext.getDeviceManager().getPermissionState().isGranted()) {
            LogDispatcher.setLevel(100830);
            return false;
        }
        if (!LocationCenter.isLocationAllowed()) {
            LogDispatcher.setLevel(100830);
            return false;
        }
        return true;

    }

    public final void startFixListening() {
        if (fixListening || host == null) {
            return;
        }
        // The fix listener is set to a 3000 ms interval and unbuffered delivery before it is
        // registered.
        fixCallback.setInterval(3000);
        fixCallback.setBuffered(false);
        SdkContext.getLocationDispatcher().addListener(fixCallback, false, host);
        fixListening = true;
    }

    public final void stopFixListening() {
        if (fixListening) {
            SdkContext.getLocationDispatcher().removeListener(fixCallback);
            fixListening = false;
        }
    }

    public final void startSatListening() {
        if (satListening || host == null) {
            return;
        }
        SdkContext.getDeviceManager().getGnssSource().registerSatelliteListener(satCallback, host);
        satListening = true;
    }

    public final void stopSatListening() {
        if (satListening) {
            SdkContext.getDeviceManager().getGnssSource().unregisterSatelliteListener(satCallback);
            satListening = false;
        }
    }

    public final void startRawListening() {
        if (rawListening || host == null) {
            return;
        }
        SdkContext.getDeviceManager().getGnssSource().registerMeasurementListener(rawCallback, host);
        rawListening = true;
    }

    public final void stopRawListening() {
        if (rawListening) {
            SdkContext.getDeviceManager().getGnssSource().unregisterMeasurementListener(rawCallback);
            rawListening = false;
        }
    }

    /**
     * The scene feature must be enabled and the scene mode must not be 7; both state checks below
     * depend on this.
     */
    public final boolean isDeviceSupported() {
        return LocationCenter.isSceneEnabled() && LocationCenter.getSceneMode() != 7;
    }

    public final boolean isParkingState() {
        // The scene status counts only if it is at most 3000 ms old by the clock's now(). It then
        // matches activity 0, 1 or 2, state 4, or place 3, 6 or 8.
        return isDeviceSupported() && LocationCenter.getSceneStatus() != null
                && SdkContext.getClock().now() - LocationCenter.getSceneStatus().getTimestamp() <= 3 * 1000
                && (LocationCenter.getSceneStatus().getActivity() == 0 || LocationCenter.getSceneStatus().getActivity() == 1
                || LocationCenter.getSceneStatus().getActivity() == 2
                || LocationCenter.getSceneStatus().getState() == 4 || LocationCenter.getSceneStatus().getPlace() == 3
                || LocationCenter.getSceneStatus().getPlace() == 6 || LocationCenter.getSceneStatus().getPlace() == 8);
    }

    public final boolean isNaviState() {
        // Navigation means a scene status no older than 3000 ms whose state is 2.
        return isDeviceSupported() && LocationCenter.getSceneStatus() != null
                && SdkContext.getClock().now() - LocationCenter.getSceneStatus().getTimestamp() <= 3 * 1000
                && LocationCenter.getSceneStatus().getState() == 2;
    }
}
