/*
 * Runs a periodic location health check and turns its findings into GuardEvent records for one
 * listener. onLocation and onResult record the latest fix class and its time, which run uses only
 * if it is under five seconds old. Each run also scores satellite quality, packs permission and
 * device flags into bitmasks, picks the first failing condition as an error code, stores the event
 * and reposts itself after five seconds. start and stop, both synchronized, gate the loop through
 * the volatile started flag and add or remove the OSD mode listener.
 */
package d.a.c.o.guard;

import d.a.c.o.SdkContext;
import app.location.core.FlagListener;
import app.location.core.LocationCenter;
import app.cloud.config.CloudConfig;
import d.a.c.o.handler.LocationProvider;
import logging.Log;
import app.osd.OsdManager;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import geo.sdk.location.engine.state.ConnectState;
import app.logging.LogDispatcher;
import geo.sdk.location.model.gnss.Satellite;
import location.result.LocationExtras;
import location.result.LocationResult;

import java.util.List;

public class GuardManager {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public static volatile GuardManager instance;
    public static final Object lock = new Object();

    public GuardListener listener;
    /**
     * Fix class from the last location or result, -1 until one arrives; paired with lastEventTime,
     * it tells run what happened in the last five seconds.
     */
    public int lastType = -1;
    public long lastEventTime;
    /**
     * While positive and under sixty seconds old, run reports -401; run resets it to 0 whenever a
     * recent fix is healthy.
     */
    public long reportTime;
    public GuardEvent lastEvent;
    public final OsdManager osdManager;
    /**
     * Exclusive upper bound for a link quality score to count as weak; start reloads it from cloud
     * config, defaulting to 20.
     */
    public int weakScore = 20;
    public final LocationProvider handler;
    public volatile boolean started;

    public static GuardManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GuardManager();
                }
            }
        }
        return instance;
    }

    public GuardManager() {
        // Built with no message listener; here it only schedules checkTask.
        handler = SdkContext.getHandlerFactory().createMessenger(SdkContext.getLooper(), null);
        osdManager = new OsdManager();
        Log.info("LocationGuarder", "con");
    }

    public GuardEvent getLastEvent() {
        return lastEvent;
    }

    public void onLocation(LocationBase loc) {
        if (started && loc != null) {
            long now = SdkContext.getClock().now();
            // A 101 from onResult holds for 2.5 seconds: a location arriving in that time doesn't
            // overwrite it, though the OSD is still updated below.
            if (lastType == 101 && now - lastEventTime <= 2500) {
                // skip
            } else {
                // Class by provider and accuracy: e.g. gps at 30 gives 202, network at 600 gives
                // 402, and any other provider leaves 0.
                int type = 0;
                if ("gps".equals(loc.getProvider())) {
                    if (loc.getAccuracy() < 10.0F) {
                        type = 201;
                    } else if (loc.getAccuracy() < 50.0F) {
                        type = 202;
                    } else if (loc.getAccuracy() < 500.0F) {
                        type = 203;
                    } else {
                        type = 204;
                    }
                } else if ("indoor".equals(loc.getProvider())) {
                    type = 300;
                } else if ("network".equals(loc.getProvider())) {
                    if (loc.getAccuracy() < 50.0F) {
                        type = 400;
                    } else if (loc.getAccuracy() < 500.0F) {
                        type = 401;
                    } else {
                        type = 402;
                    }
                }
                lastType = type;
                lastEventTime = now;
            }
            osdManager.update(loc);
        }
    }

    public void onResult(LocationResult res) {
        if (started && res != null) {
            // Source types 14 and 15 mark the fix as 101, which run may raise to 100 when quality
            // is 6.
            if (res.getSourceType() == 14 || res.getSourceType() == 15) {
                lastType = 101;
                lastEventTime = SdkContext.getClock().now();
            }
        }
    }

    public boolean isOsdActive() {
        return osdManager.isOsdActive();
    }

    /**
     * Listens to flag 2 only; each time it fires, the OSD mode is reset from the current
     * LocationCenter status.
     */
    public FlagListener flagListener = new FlagListener() {

        @Override
        public void onFlag(int flag) {
            if (flag == 2) {
                osdManager.setMode(LocationCenter.getStatus());
            }
        }

        @Override
        public long getFlags() {
            return 2L;
        }
    };

    public Runnable checkTask = new Runnable() {

        // Scores the satellite list: 0 for none, 6 if a satellite used in the fix has type 5, 5 if
        // any is used, else by signal: 1 with none above 0, 2 with fewer than four, 3 with fewer
        // than four above 20, otherwise 4. E.g. six with signal, three above 20, none used, give
        // 3.
        public final int computeQuality() {
            List<GnssSettings> satellites = SdkContext.getModules().getGnssModule().getSatellites();
            boolean hasGps = false;
            boolean hasOffline = false;
            int validCount = 0;
            int highQuality = 0;

            if (satellites == null || satellites.size() <= 0) {
                return 0;
            }

            for (Satellite sat : satellites) {
                if (sat == null) {
                    continue;
                }
                if (sat.getSignalStrength() > 0.0F) {
                    validCount++;
                    if (sat.getSignalStrength() > 20.0F) {
                        highQuality++;
                    }
                }
                if (sat.isUsedInFix()) {
                    if (sat.getType() == 5) {
                        hasOffline = true;
                    }
                    hasGps = true;
                }
            }

            if (hasOffline) {
                return 6;
            } else if (hasGps) {
                return 5;
            } else if (validCount == 0) {
                return 1;
            } else if (validCount < 4) {
                return 2;
            } else if (highQuality < 4) {
                return 3;
            } else {
                return 4;
            }
        }

        public final boolean withinReportWindow(long now) {
            return reportTime > 0 && now - reportTime < 60000;
        }

        public final boolean isConnecting() {
            // getValue is -1 unless ConnectState's state is 1, so this holds only while that state
            // is 1 with value 2 or 3.
            return ConnectState.getValue() == 2 || ConnectState.getValue() == 3;
        }

        public final boolean hasRecentWeakLink(long now) {
            LocationExtras extras = LocationCenter.getProvider();
            // Only readings under five seconds old count; a score of 0 or below is treated as
            // unknown, not weak.
            if (extras != null && now - extras.getTimeMillis() < 5000) {
                int score = extras.getQuality();
                return score > 0 && score < weakScore;
            }
            return false;
        }

        public final boolean isHighQualityFix() {
            return LocationCenter.getStatus() == 1
                    && LocationCenter.getStateScore() > 50;
        }

        public final boolean hasRecentGoodFix(long now) {
            // Goes on when status is 0, or status is 1 with a score above 50; any other status
            // fails at once. hasParkInfo uses the same gate.
            if (LocationCenter.getStatus() != 0) {
                if (LocationCenter.getStatus() != 1
                        || LocationCenter.getStateScore() <= 50) {
                    return false;
                }
            }
            LocationExtras provider = LocationCenter.getProvider();
            // Needs band type 2 and a provider reading under five seconds old.
            return provider == null ? false : provider.getBandType() == 2
                    && now - LocationCenter.getProvider().getTimeMillis() < 5000;
        }

        public final boolean isOsdActive() {
            return osdManager.isOsdActive();
        }

        public final boolean hasParkInfo(long now) {
            if (LocationCenter.getStatus() != 0) {
                if (LocationCenter.getStatus() != 1
                        || LocationCenter.getStateScore() <= 50) {
                    return false;
                }
            }
            // Needs a filter that contains parkInfo and is at most three seconds old.
            return LocationCenter.getFilter() != null && LocationCenter.getFilter().contains("parkInfo")
                    && now - LocationCenter.getFilter().getTimeMillis() <= 3000;
        }

        @Override
        public void run() {
            // Once stopped, a run that still fires returns here without reposting, which ends the
            // loop.
            if (!started) {
                return;
            }

            long now = SdkContext.getClock().now();
            int quality = computeQuality();
            int effectiveType = -1;
            int gnssError = 0;

            // With quality 6 (a used type-5 satellite), a recent 101 becomes 100 and a recent 201
            // becomes 200.
            if (now - lastEventTime < 5000) {
                effectiveType = lastType;
                if (effectiveType == 101 && quality == 6) {
                    effectiveType = 100;
                }
                if (effectiveType == 201 && quality == 6) {
                    effectiveType = 200;
                }
                // a recent fix of type 100..399 counts as healthy
                if (effectiveType >= 100 && effectiveType < 400) {
                    reportTime = 0;
                    // 1 marks a healthy fix and skips the error chain below; classes 0 and 400 to
                    // 402 still go through it.
                    gnssError = 1;
                }
            }

            boolean triggered = SdkContext.getModules().getDeviceModule().isLocationAuthorized();
            // auth is 0 when denied, else 2, so the base ranges from -1 to 2 before the 8, 16 and
            // 32 bits. E.g. authorized, not denied, precise only: 1 + 2 - 1 + 32 = 34.
            int auth = SdkContext.getModules().getDeviceModule().isLocationDenied() ? 0 : 2;
            int status = (triggered ? 1 : 0) + auth - 1;
            if (SdkContext.getModules().getAppModule().isBackgroundAuthorized()) status += 8;
            if (SdkContext.getModules().getDeviceModule().isAlwaysAuthorized()) status += 16;
            if (SdkContext.getModules().getDeviceModule().isPreciseAuthorized()) status += 32;

            boolean gpsEnabled = SdkContext.getModules().getDeviceModule().isGpsEnabled();
            // Device bits: 1 GPS, 2 Wi-Fi, 4 Bluetooth, 8 airplane mode, 16 power mode 2, 32 power
            // mode 1, 128 screen on, 256 LocationCenter enabled. E.g. GPS, Wi-Fi and screen on
            // give 131.
            int satPresent = gpsEnabled ? 1 : 0;
            if (SdkContext.getModules().getNetworkModule().isWifiEnabled()) satPresent += 2;
            if (SdkContext.getModules().getAppModule().isBluetoothEnabled()) satPresent += 4;
            if (SdkContext.getModules().getDeviceModule().isAirplaneMode()) satPresent += 8;
            int powerMode = SdkContext.getModules().getPowerModule().getPowerMode();
            if (powerMode == 2) satPresent += 16;
            if (powerMode == 1) satPresent += 32;

            if (SdkContext.getModules().getDeviceModule().isScreenOn()) satPresent += 128;
            if (LocationCenter.isEnabled()) satPresent += 256;

            // otherwise report the first failing condition
            if (gnssError != 1) {
                // The order sets priority: authorization and the GPS switch first, then the report
                // window, connection state and the fix and link checks; if none matches, gnssError
                // stays 0.
                if (!triggered) {
                    gnssError = -100;
                } else if (auth == 0) {
                    gnssError = -101;
                } else if (!gpsEnabled) {
                    gnssError = -200;
                } else if (withinReportWindow(now)) {
                    gnssError = -401;
                } else if (isConnecting()) {
                    gnssError = -400;
                } else if (hasRecentGoodFix(now)) {
                    gnssError = -301;
                } else if (hasParkInfo(now)) {
                    gnssError = -303;
                } else if (hasRecentWeakLink(now)) {
                    gnssError = -302;
                } else if (isHighQualityFix()) {
                    gnssError = -304;
                } else if (isOsdActive()) {
                    gnssError = -500;
                }
            }

            lastEvent = new GuardEvent(now, effectiveType, gnssError, quality, status, satPresent);
            // The listener is read once, so the null check and the call use the same reference.
            GuardListener l = listener;
            if (l != null) {
                l.onGuardEvent(lastEvent);
            }
            LogDispatcher.setLevel(102408);
            // Reposts itself, so run fires every five seconds until stop removes it or started
            // turns false.
            handler.postDelayed(GuardManager.this.checkTask, 5000L);
        }
    };

    /**
     * Does nothing if already started, so a second listener is ignored. Removing checkTask before
     * posting keeps a single loop running; the first check comes after three seconds.
     */
    public synchronized void start(GuardListener l) {
        if (!started) {
            started = true;
            listener = l;
            weakScore = CloudConfig.getInstance().getInt("weak_linkscore", 20);
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 3000L);
            osdManager.setMode(LocationCenter.getStatus());
            LocationCenter.addListener(flagListener);
            Log.debug("LocationGuarder", "start");
        }
    }

    /** The name the location controller starts the check by. */
    public void register(GuardListener l) {
        start(l);
    }

    /**
     * Also drops queued checks; the listener stays set until a later start replaces it.
     */
    public synchronized void stop() {
        if (started) {
            started = false;
            LocationCenter.removeListener(flagListener);
            handler.removeCallbacks(checkTask);
            Log.debug("LocationGuarder", "stop");
        }
    }
}
