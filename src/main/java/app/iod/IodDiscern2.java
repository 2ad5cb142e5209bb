/*
 * Assigns each incoming location fix a numeric scene and confidence, using an external engine fed
 * with GPS fixes, satellite status, raw GNSS measurements and ephemeris files. start prepares the
 * model assets and initialises the engine, and the mode helpers are created and started is set
 * only when that succeeds, so until then every callback returns early. onGpsFix feeds valid GPS
 * positions to the engine and the modes. onFix picks a scene through a chain of fallbacks, may
 * override it from the last network location, and writes the result into the fix and the report
 * store. The inner Mode classes cache results by lastFixTime, and ParkHolder subscribes to network
 * locations only while they could help.
 */
package app.iod;

import app.ephemeris.EphemerisListener;
import app.ephemeris.EphemerisManager;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.GnssSettings;
import app.header.HeaderConfig;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.location.api.gps.FixSink;
import app.location.api.gps.SatelliteListener;
import app.location.core.LocationCenter;
import app.location.core.SwitchConfig;
import app.logging.LogDispatcher;
import d.a.c.o.SdkContext;
import d.a.c.o.guard.GuardManager;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.Fingerprint;
import app.location.sdk.core.buffer.BufferedListener;
import app.sdk.report.ReportStore;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;
import d.a.c.o.util.StatCounter;
import location.result.LocationResult;
import logging.Log;
import model.ModelLoader;

import java.io.File;
import java.util.List;

public class IodDiscern2 implements DiscernApi.Callback {

    /**
     * Set only when engine init returns 1 and cleared in release; callbacks check it because
     * gpsMode and parkMode stay null until then.
     */
    public boolean started;
    public AppContext location;
    /**
     * scene and confidence hold the last result written through updateScene, with -1 meaning none;
     * onFix keeps separate locals of the same names for what it publishes in one pass.
     */
    public int scene = -1;
    public int confidence = -1;
    public GpsMode gpsMode;
    public SatMode satMode;
    public ParkHolder parkMode;
    /**
     * Freshness window in milliseconds: a mode reuses its last result while it is at most
     * timeoutMs - 200 old (1800 ms with the default 2000), and GpsMode accepts a cached good GPS
     * fix up to timeoutMs old.
     */
    public int timeoutMs = 2000;
    public boolean useSatMode;
    public boolean parkEnabled;
    /**
     * stop does nothing unless this is true, and clears it when it runs.
     */
    public boolean pending;
    public String modelName;
    /**
     * In onFix this lets a weak scene 2 fall to scene 1 and keeps the degraded-signal override
     * from choosing scene 2.
     */
    public boolean indoorHint;

    /**
     * Loads each ready ephemeris file into the engine; an empty name is ignored, and any Throwable
     * from loading turns into a result of 0 that is only logged.
     */
    public EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onEphemerisReady( String name, String ok ) {
            int rtkNavOk;
            if (LocationStrings.isEmpty(name))
                return;
            try {
                rtkNavOk = SdkContext.iodEngine().loadEphemeris(name);
            } catch(Throwable exception) {
                rtkNavOk = 0;
            }
            Log.info("IodDiscern2", " Ephemeris filePath:" + name + ", " + ok + ", rtkNavOk :" + rtkNavOk);
        }
    };

    public IodDiscern2(int timeoutMs, boolean useSatMode, boolean parkEnabled, String modelName) {
        this.timeoutMs = timeoutMs;
        this.useSatMode = useSatMode;
        this.parkEnabled = parkEnabled;
        this.modelName = modelName;
    }

    @Override
    public void start(AppContext context) {
        // Stored first because the listeners registered later by the modes and ParkHolder are
        // bound to this context.
        location = context;
        SdkContext.runtime().attach(location, null);

        // On platform 8 only, the model archive named by iod_model_name (default iod_model.zip) is
        // unzipped from the working directory into the current directory.
        if (HeaderConfig.getPlatform() == 8) {
            String modelArchive = System.getProperty("user.dir") + File.separator + SwitchConfig.getString("iod_model_name", "iod_model.zip");
            FileUtils.unzip(new File(modelArchive).getAbsolutePath(), ".", true);
        }


        String assetsPath = FileUtils.getBaseDir() + "/gnss/model/GDRF";
        // The copy result gates engine init; when it is false, start only logs and started stays
        // false.
        boolean assetsOk = SdkContext.getClock().copyAsset("model/GDRF", assetsPath);

        if (HeaderConfig.getPlatform() == 8) {
            Log.debug("IodDiscern2", "init release model success: " + assetsOk);
        }

        // On success the downloaded payload is stored as iod_model_settings, which getModelParams
        // parses; the init below reads whatever settings are stored when it runs.
        new ModelLoader(context, "gnss_cn0_model",  "https://models.example/model/get") {
            @Override
            public int getModelType() {
                return 3;
            }
            @Override
            public int getPriority() {
                return 0;
            }
            @Override
            public void onModelLoaded( boolean success, long timestamp, String payload ) {
                if (success) {
                    SwitchConfig.putString("iod_model_settings", payload);
                }
            }
        }.refresh();

        if (assetsOk) {
            int result = SdkContext.iodEngine().init(assetsPath, getModelParams());
            if (result == 1 /* SUCCESS */) {
                gpsMode = new GpsMode();
                parkMode = new ParkHolder();
                if (useSatMode) {
                    satMode = new SatMode();
                }
                // Registered only after a successful init and removed again in release.
                EphemerisManager.getInstance().register(ephemerisListener, location);
                started = true;
            } else {
                Log.warn("IodDiscern2", "init : " + result);
            }

            if (HeaderConfig.getPlatform() == 8) {
                Log.debug("IodDiscern2", "init iod success: " + result);
            }

        } else {
            Log.warn("IodDiscern2", "assets is: " + assetsOk);
        }
    }

    @Override
    public void stop() {
        if (!started)
            return;
        if (!pending)
            return;
        pending = false;

        resetModes();
        scene = -1;
        confidence = -1;
    }

    @Override
    public void release() {
        if (!started)
            return;
        // resetModes runs even when stop returned early because pending was false, so release
        // always drops the listeners and subscription.
        stop();
        resetModes();
        EphemerisManager.getInstance().unregister(ephemerisListener);
        started = false;
    }

    @Override
    public void setIndoorHint(boolean hint) {
        indoorHint = hint;
    }

    @Override
    public void onGpsFix( LocationBase fix ) {
        if (!started)
            return;
        // Only valid fixes from the "gps" provider are used; the engine gets both the fix time and
        // the current SDK clock time.
        if (LocationBase.isValid(fix) && "gps".equals(fix.getProvider())) {
            gpsMode.updateFix(fix);
            if (satMode != null)
                satMode.updateFix(fix);
            SdkContext.iodEngine().setGpsFix(fix.getTime(), SdkContext.getClock().now(), fix.getLatitude(), fix.getLongitude(), fix.getAltitude(), fix.getSignalQuality(), fix.getSpeed(), fix.getAccuracy());
        }
    }

    @Override
    public void onFix( LocationBase fix ) {
        if (!started)
            return;
        if (!LocationBase.isValid(fix))
            return;

        // One clock reading timestamps every engine call in this pass.
        long now = SdkContext.getClock().now();
        String provider = fix.getProvider();



        int scene, confidence;
        // A good GPS fix needs no further data: scene 2 with confidence 100 is committed and all
        // helpers are stopped.
        if (isGoodGpsFix(fix)) {
            scene = 2;
            confidence = 100;
            updateScene(now, scene, confidence, true);
            resetModes();
        } else if (gpsMode.tryFix(now)) {
            scene = this.scene;
            confidence = this.confidence;
            if (satMode != null)
                satMode.stop();
            // With the indoor hint and status 7 or 4, a weak scene 2 (confidence below 80, signal
            // quality below 1.4) is turned into scene 1 with confidence 104 and committed.
            if (indoorHint && (LocationCenter.getStatus() == 7 || LocationCenter.getStatus() == 4)) {
                if (scene == 2 && confidence < 80 && fix.getSignalQuality() < 1.4d) {
                    scene = 1;
                    confidence = 104;
                    updateScene(now, scene, confidence, true);
                }
            }

            // For scene 1 or 0 the last network location can override: park data gives 5/70, type
            // 3 with subtype 2 gives 3/90, type 3 with subtype 4 gives 4/90; only the locals
            // change, not the fields.
            NetworkLocation parkInfo = SdkContext.networkLocator().getLastLocation();
            if (scene == 1 || scene == 0) {
                if (parkInfo != null) {
                    String type = parkInfo.getRetype();
                    String secondType = parkInfo.getResubtype();
                    if (parkInfo.hasExtra("parkInfo")) {
                        scene = 5;
                        confidence = 70;
                    } else if ("3".equals(type) && "2".equals(secondType)) {
                        scene = 3;
                        confidence = 90;
                    } else if ("3".equals(type) && "4".equals(secondType)) {
                        scene = 4;
                        confidence = 90;
                    }
                }
            }
        } else if (!"gps".equals(provider)) {
            // Measurement discernment is tried first; otherwise heuristics choose a scene, with
            // confidences 101 to 103 marking the rule that matched and 1/50 as the default, and
            // the choice is committed.
            if (satMode != null && satMode.tryFix(now)) {
                scene = this.scene;
                confidence = this.confidence;
            } else {
                if (isOpenSky()) {
                    scene = 1;
                    confidence = 101;
                } else if (isSignalDegraded()) {
                    scene = 2;
                    confidence = 102;
                } else if (isNavigating() && GuardManager.getInstance().isActive()) {
                    scene = 2;
                    confidence = 103;
                } else {
                    scene = 1;
                    confidence = 50;
                }
                updateScene(now, scene, confidence, true);
            }

            NetworkLocation parkInfo = SdkContext.networkLocator().getLastLocation();
            // The same overrides apply here to every scene except 2, including -1 left by the
            // engine.
            if (scene != 2 && parkInfo != null) {
                String type = parkInfo.getRetype();
                String secondType = parkInfo.getResubtype();
                if (parkInfo.hasExtra("parkInfo")) {
                    scene = 5;
                    confidence = 70;
                } else if ("3".equals(type) && "2".equals(secondType)) {
                    scene = 3;
                    confidence = 90;
                } else if ("3".equals(type) && "4".equals(secondType)) {
                    scene = 4;
                    confidence = 90;
                }
            }
        } else {
            // A GPS fix that is neither good nor rescued by gpsMode gets no scene for this pass.
            scene = -1;
            confidence = -1;
        }
        // Final override for scene 1 when modelName is enabled and the guard is active: if the sky
        // is not open, a degraded signal without the indoor hint gives 2, otherwise 0, both with
        // confidence 105 and committed.
        if (scene == 1 && LocationCenter.isEnabledFor(modelName) && GuardManager.getInstance().isActive()) {
            if (!isOpenSky()) {
                if (isSignalDegraded() && !indoorHint) {
                    scene = 2;
                } else {
                    scene = 0;
                }
                confidence = 105;
                updateScene(now, scene, confidence, true);
            }
        }

        // Extras carry the locals, and scene 0 is published as -1 for both keys; the key is
        // spelled as shown.
        fix.putExtra("scence", Integer.valueOf(scene == 0 ? -1 : scene));
        fix.putExtra("confidence", Integer.valueOf(scene == 0 ? -1 : confidence));
        // The fix gets the committed fields unless the local scene is -1, so a park override
        // (local 5, field 1) puts 5 in the extras but 1 in setScene.
        fix.setScene(scene == -1 ? -1 : this.scene);
        fix.setConfidence(scene == -1 ? -1 : this.confidence);

        // Always sends the committed fields, even when the local scene is -1.
        LocationCenter.dispatch("cmdappiod", this.scene, this.confidence, null);

        // Runs after the scene is settled because applyParkInfo reads the scene field.
        parkMode.applyParkInfo(fix);
        // The report value is built from the fields, for example "2,100".
        if (scene != -1) {
            String value = this.scene + "," + this.confidence;
            ReportStore.getInstance().put("iod", value);
        }

    }

    @Override
    public void onFixStatus(LocationBase base, boolean state) {
    }

    /**
     * Needs accuracy of at most 10 and signal quality of at least 2.8; the negated comparisons
     * also reject NaN. When the manufacturer check passes and the source type is 770, the fix is
     * rejected while parkEnabled is set.
     */
    public final boolean isGoodGpsFix(LocationBase fix) {
        if (fix == null)
            return false;
        if (!"gps".equals(fix.getProvider()))
            return false;
        if (!(fix.getAccuracy() <= 10f))
            return false;
        if (!(fix.getSignalQuality() >= 2.8d))
            return false;
        if (!ManufacturerUtils.isHuawei())
            return true;
        if (fix.getSourceType() != 770)
            return true;
        if (parkEnabled)
            return false;
        return true;
    }

    /**
     * The four defaults are replaced only when the setting has at least four comma-separated
     * parts, and extra parts are ignored; a parse error keeps earlier replacements, so "1,2,x,4"
     * yields {1, 2, 28.41, 7.75} and reports the exception.
     */
    public final double[] getModelParams() {
        double[] defaultPayload = {26.87d, 8.56d, 28.41d, 7.75d};
        try {
            String settings = SwitchConfig.getString("iod_model_settings", "");
            if (!LocationStrings.isEmpty(settings)) {
                String[] parts = settings.split(",");
                if (parts.length >= 4) {
                    defaultPayload[0] = Double.parseDouble(parts[0]);
                    defaultPayload[1] = Double.parseDouble(parts[1]);
                    defaultPayload[2] = Double.parseDouble(parts[2]);
                    defaultPayload[3] = Double.parseDouble(parts[3]);
                }
            }
        } catch (Exception reported) {
            Log.reportException(reported);
        }
        return defaultPayload;
    }

    /**
     * With commit false only the fields change; the modes pass false for results that came from
     * the engine's own discern calls.
     */
    public final void updateScene(long time, int scene, int confidence, boolean commit) {
        this.scene = scene;
        this.confidence = confidence;
        if (commit)
            SdkContext.iodEngine().setScene(time, scene, confidence);
    }

    /**
     * Assumes parkMode and gpsMode exist, so callers check started first.
     */
    public final void resetModes() {
        parkMode.unsubscribe();
        gpsMode.stop();
        if (satMode != null)
            satMode.stop();
    }

    public final boolean isNavigating() {
        // Requires the paused state and any status except 7.
        return LocationCenter.isPaused() && LocationCenter.getStatus() != 7;
    }

    /**
     * True only while navigating, with a provider result at most 3000 ms old, and when cens is 0
     * to 2, cache type is 4, or adcode is 3, 6 or 8.
     */
    public final boolean isSignalDegraded() {
        if (!isNavigating())
            return false;
        if (LocationCenter.getProvider() == null)
            return false;
        if (SdkContext.getClock().now() - LocationCenter.getProvider().getTime() > 3000)
            return false;
        if (!(LocationCenter.getProvider().getCens() == 0
                || LocationCenter.getProvider().getCens() == 1
                || LocationCenter.getProvider().getCens() == 2
                || LocationCenter.getProvider().getCacheType() == 4
                || LocationCenter.getProvider().getAdcode() == 3
                || LocationCenter.getProvider().getAdcode() == 6
                || LocationCenter.getProvider().getAdcode() == 8))
            return false;
        return true;
    }

    /**
     * Uses the same navigation and 3000 ms freshness checks, then requires cache type 2.
     */
    public final boolean isOpenSky() {
        if (!isNavigating())
            return false;
        if (LocationCenter.getProvider() == null)
            return false;
        if (SdkContext.getClock().now() - LocationCenter.getProvider().getTime() > 3000)
            return false;
        if (!(LocationCenter.getProvider().getCacheType() == 2))
            return false;
        return true;
    }

    /**
     * While started, a satellite listener is registered with the gnss provider; tryFix reads the
     * provider's satellite status directly.
     */
    public class GpsMode extends Mode {

        @Override
        public void onStart() {
            SdkContext.providers().gnss().addSatelliteListener(satelliteListener, location);
        }

        @Override
        public void onStop() {
            SdkContext.providers().gnss().removeSatelliteListener(satelliteListener);
        }

        @Override
        public void updateFix( LocationBase fix ) {
            lastFix = fix;
            lastUpdateTime = SdkContext.getClock().now();
        }

        /**
         * Starts the mode if needed, then tries three sources in turn, and returns false only when
         * no satellite status is available.
         */
        public boolean tryFix( long time ) {
            int[] result;

            start();
            // the last result is still fresh enough
            if (time - lastFixTime <= timeoutMs - 200) {
                return true;
            }
            // A good GPS fix received within timeoutMs is committed as 2/100 without asking the
            // engine.
            if (lastFix != null && time - lastUpdateTime <= timeoutMs && isGoodGpsFix(lastFix)) {
                scene = 2;
                confidence = 100;
                updateScene(time, scene, confidence, true);
                lastFixTime = time;
                return true;
            }
            if (SdkContext.providers().gnss().getSatelliteStatus() == null)
                return false;
            result = new int[]{-1, -1};
            // The engine writes scene and confidence into result[0] and result[1]; any slot it
            // leaves alone stays -1.
            SdkContext.iodEngine().discernBySatellites(SdkContext.providers().gnss().getSatelliteStatus(), time, result);
            updateScene(time, result[0], result[1], false);
            lastFixTime = time;
            return true;
        }

        public SatelliteListener satelliteListener = new SatelliteListener() {
            @Override
            public void onStarted() {}

            @Override
            public void onFirstFix(int attmp) {}

            @Override
            public void onSatelliteChanged(int count, float gain, List<GnssSettings> settings) {}

            @Override
            public void onStopped() {}
        };

    }

    public class SatMode extends Mode {

        @Override
        public void onStart() {
            SdkContext.providers().gnss().addMeasurementListener(listener, location);
        }

        @Override
        public void onStop() {
            SdkContext.providers().gnss().removeMeasurementListener(listener);
        }

        /**
         * Needs measurements as a list plus clock and a lastFix for the position, so it returns
         * false until onGpsFix has supplied a valid GPS fix.
         */
        public boolean tryFix( long time ) {
            start();
            // the last result is still fresh enough
            if (time - lastFixTime <= timeoutMs - 200) {
                return true;
            }
            Object[] payload = SdkContext.providers().gnss().getLatestMeasurements();
            if (payload == null
                || payload.length < 2
                || lastFix == null) {
                return false;
            }
            int[] result = new int[]{ -1, -1 };
            // payload[0] is cast to a measurement list and payload[1] to GnssClock.
            SdkContext.iodEngine().discernByMeasurements((List) payload[0], (GnssClock) payload[1], time, lastFix.getLatitude(), lastFix.getLongitude(), lastFix.getAltitude(), result);
            updateScene(time, result[0], result[1], false);
            lastFixTime = time;
            return true;
        }

        public FixSink listener = new FixSink() {
            @Override
            public void onStatusChanged(int since) {}
            @Override
            public void onMeasurements(List<GnssMeasurement> measurements, GnssClock clock) {}
        };

    }

    /**
     * Keeps a network location subscription alive only while a park lookup could still help.
     */
    public class ParkHolder {

        public BufferedListener parkListener;
        public boolean subscribed;

        public ParkHolder() {
            // The buffered listener (capacity 32, 3000 ms timeout, not repeating) only sets log
            // dispatcher levels when a location arrives.
            parkListener = new BufferedListener(32) {
                @Override
                public void onLocation(final NetworkLocation data, final Fingerprint sink) {
                    if (data == null)
                        return;
                    LogDispatcher.setLevel(100824);
                    if (data.getSourceType2() == 1) {
                        LogDispatcher.setLevel(100825);
                    }
                }
            };
            parkListener.setTimeout(3000);
            parkListener.setRepeating(false);
        }

        /**
         * Idempotent: skips when already subscribed or when canSubscribe fails.
         */
        public final void subscribe() {
            if (subscribed)
                return;
            if (!canSubscribe())
                return;
            SdkContext.networkLocator().register(parkListener, false, location);
            subscribed = true;
        }

        /**
         * A network fix ends the subscription. Otherwise the last network location's description
         * and park bytes are copied into the fix; with none stored, scene 1 or 0 starts a
         * subscription, and scene 2 always ends it.
         */
        public void applyParkInfo( LocationBase fix ) {
            if (fix instanceof NetworkLocation) {
                unsubscribe();
                return;
            }
            LocationResult payload = SdkContext.networkLocator().getLastLocation();
            if (payload != null) {
                fix.setDescription(payload.getDescription());
                Object value = payload.getObject("parkInfo");
                if (value != null) {
                    fix.putExtra("parkInfo", (byte[]) value);
                }
            } else if (scene == 1 || scene == 0) {
                subscribe();
            }
            if (scene == 2) {
                unsubscribe();
            }
        }

        public final void unsubscribe() {
            if (!subscribed)
                return;
            SdkContext.networkLocator().unregister(parkListener);
            subscribed = false;
        }

        /**
         * Each failed check records a level code and returns false: gnss disabled, network not
         * connected, or location center disabled.
         */
        public final boolean canSubscribe() {
            if (!SdkContext.providers().gnss().isEnabled()) {
                LogDispatcher.setLevel(100832);
                return false;
            }
            if (!SdkContext.providers().network().isConnected()) {
                LogDispatcher.setLevel(100830);
                return false;
            }
            if (!LocationCenter.isEnabled()) {
                LogDispatcher.setLevel(100830);
                return false;
            }
            return true;
        }

    }

    /**
     * The started flag makes start and stop idempotent, so tryFix can call start on every pass;
     * lastFixTime is the time of the last result and drives the reuse window.
     */
    public abstract class Mode {

        public boolean started;
        public LocationBase lastFix;
        public long lastUpdateTime;
        public long lastFixTime;

        public void start() {
            if (started)
                return;
            started = true;
            onStart();
        }

        public abstract void onStart();

        public void stop() {
            if (!started)
                return;
            started = false;
            onStop();
        }

        public abstract void onStop();

        public void updateFix( LocationBase fix ) {
            lastUpdateTime = SdkContext.getClock().now();
            lastFix = fix;
        }

    }

}
