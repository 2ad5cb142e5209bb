/*
 * Location client for the whole process: a lazily built singleton whose init starts one background
 * HandlerThread. That thread sets up the SDK, reporter, location engine and cloud statistics, then
 * sets the initialized flag and notifies the ConnectListener. Every guarded public operation
 * checks that flag first and usually posts its work to the thread's Handler, so engine calls run
 * on one looper in submission order. Engine results come back through mainLocationCallback, which
 * records each fix and forwards it to whichever GpsSource was last given to requestLocation. Two
 * buffered listeners built in the constructor route network fixes to subCallback and
 * thirdCallback.
 */
package app.location.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.iod.JumpDetector;
import app.location.sdk.SdkInit;
import location.discern.DiscernManager;
import app.location.sdk.client.module.ModuleManager;
import app.location.sdk.client.report.ReportHandler;
import app.telemetry.wrap.GatherWrapper;
import app.telemetry.wrap.StatsLauncher;
import app.telemetry.wrap.StrategyController;
import d.a.c.o.SdkContext;
import app.location.api.gps.GpsSource;
import app.location.sdk.core.api.sensor.SensorDataListener;
import app.location.api.sensor.SensorEventListener2;
import app.location.sdk.core.buffer.BufferedListener;
import app.location.core.LocationCenter;
import app.cloud.config.CloudConfig;
import d.a.c.o.report.ConnectNotifier;
import app.header.HeaderConfig;
import logging.Log;
import app.logging.LogDispatcher;
import d.a.c.o.model.Fingerprint;
import app.location.LocationBase;
import app.location.NetworkLocation;
import d.a.c.o.util.LocationStrings;
import detect.listener.SatelliteListener;
import app.location.sdk.fusion.EngineRequest;
import app.location.sdk.fusion.LocationEngine;

import org.json.JSONObject;

/**
 * 万象定位
 **/
public class LocationClient implements ClientApi {
    /**
     * Double-checked singleton slot; volatile so a thread that sees it non-null also sees the
     * fully constructed client.
     */
    public static volatile LocationClient instance;
    public static final Object instanceLock = new Object();
    // 是否初始化
    public volatile boolean initialized;
    // 是否已收到首次定位
    public volatile boolean started;
    // 独立线程
    public HandlerThread workThread;
    // 独立子线程的Handler
    public Handler workHandler;
    // 连接监听器
    public ConnectListener connectListener;
    // 主回调
    public GpsSource mainCallback;
    // 子回调
    public GpsSource subCallback;
    // 三方回调
    public GpsSource thirdCallback;
    /**
     * Created and started on the work thread during init, and flushed by release.
     */
    public ReportHandler reporter;
    // 定位管理器
    public LocationEngine locationManager;
    // 记录最近一次定位信息
    public NetworkLocation lastLocation;
    /**
     * Engine-facing adapter: it keeps its own bookkeeping on every non-null fix (recent fix, jump
     * detection, GPS dispatch, log record) even when no caller callback is set, and forwards to
     * mainCallback only while that field is non-null.
     */
    public final GpsSource mainLocationCallback = new GpsSource("alocmain")  {
        @Override
        public void onLocation(LocationBase location) {
            if (location == null) {
                return;
            }
            // Marks that a fix has arrived; requestLocation passes !started to the engine, so only
            // requests made before the first fix pass true.
            started = true;
            LocationCenter.setRecentFix(location);
            JumpDetector.getInstance().onLocation(location);
            final String provider = location.getProvider();
            // Only fixes whose provider is exactly "gps" are dispatched through LocationCenter;
            // other providers skip this step but still reach mainCallback.
            if ("gps".equals(provider)) {
                LocationCenter.dispatchLocation(location);
            }
            if (mainCallback != null) {
                mainCallback.onLocation(location);
            }
            LogDispatcher.setLevel(100767);
            LogDispatcher.writeSegment(110123, ("get main-loc callback:" + LocationStrings.toCacheString(location, "")).getBytes(), 60 * 1000);
            Log.info("alocmain","get main-loc callback:" + describe(location));
        }

        // start, startWithPort and stop are forwarded only when a caller callback is present;
        // otherwise they are silently dropped.
        @Override
        public void start(String provider) {
            if (mainCallback != null) {
                mainCallback.start(provider);
            }
        }

        @Override
        public void startWithPort(String core, int port) {
            if (mainCallback != null) {
                mainCallback.startWithPort(core, port);
            }
        }

        @Override
        public void onSubLocation(LocationBase location) {
            // Unlike onLocation, sub-fixes do not set started, update LocationCenter or pass
            // through jump detection.
            if (location != null) {
                if (mainCallback != null) {
                    // With source type 0 the caller receives sub-fixes as ordinary onLocation
                    // calls; any other value keeps them on onSubLocation.
                    if (HeaderConfig.getSourceType() == 0) {
                        mainCallback.onLocation(location);
                    } else {
                        mainCallback.onSubLocation(location);
                    }
                }
                Log.info("alocmain","get sub-loc callback:" + describe(location));
            }
        }

        @Override
        public void stop(String provider) {
            if (mainCallback != null) {
                mainCallback.stop(provider);
            }
        }
    };

    /**
     * Builds two BufferedListener instances, passing 16 and 32 to their constructor, and keeps no
     * reference to either. Each drops null or invalid network fixes and forwards the rest to
     * subCallback or thirdCallback, read at delivery time so later assignments take effect.
     */
    public LocationClient() {
        new BufferedListener(16) {
            @Override
            public void onLocation(NetworkLocation location, Fingerprint cache) {
                if (location == null || !location.isValid()) {
                    return;
                }
                if (subCallback != null) {
                    subCallback.onLocation(location);
                }
            }
        };
        new BufferedListener(32) {
            @Override
            public void onLocation(NetworkLocation location, Fingerprint cache) {
                if (location == null || !location.isValid()) {
                    return;
                }
                // Third-party delivery also needs a non-empty main cell, and only fixes that pass
                // this check are kept as lastLocation.
                if (location.getMainCell() == null || location.getMainCell().isEmpty()) {
                    return;
                }
                lastLocation = location;
                if (thirdCallback != null) {
                    thirdCallback.onLocation(location);
                }
            }
        };
    }

    /**
     * Lazy creation checked twice, the second time under instanceLock, so concurrent first calls
     * construct only one client.
     */
    public static LocationClient getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationClient();
                }
            }
        }
        return instance;
    }

    /**
     * options must be non-null because it is cloned at once. The listener is replaced on every
     * call, but only the first call creates the work thread, so options passed later are copied
     * and never read. Setup runs asynchronously, so initialized stays false until onLooperPrepared
     * finishes, and guarded calls made before then are rejected.
     */
    public synchronized void init(final Context context, ClientOptions options, ConnectListener callback) {
        connectListener = callback;
        // Cloned so the thread, which runs later, reads a snapshot rather than the caller's
        // object.
        final ClientOptions copy = options.clone();
        if (workThread == null) {
            workThread = new HandlerThread("alocmain") {
                @Override
                public void onLooperPrepared() {
                    final long current = SystemClock.elapsedRealtime();
                    // workHandler is assigned before the volatile initialized write, so any call
                    // past checkInitialized finds it set.
                    workHandler = new Handler(getLooper());
                    // SdkInit.start initializes SdkContext, which the following lines read through
                    // getConfig, so it has to run first.
                    SdkInit.start(context, copy, getLooper());
                    LogDispatcher.setLevel(100228);
                    reporter = new ReportHandler(getLooper());
                    reporter.start();
                    LogDispatcher.writeImmediate(110126, ("basic cloud: " + CloudConfig.getInstance().toString()).getBytes());
                    // Passing mainLocationCallback means every engine fix goes through its
                    // bookkeeping before reaching the caller.
                    locationManager = new LocationEngine(mainLocationCallback, true, SdkContext.getConfig().getClient());
                    LocationEngine.start(locationManager);
                    // The cast picks the overload that takes an EngineRequest for the null
                    // argument.
                    locationManager.setRequest((EngineRequest) null);
                    StrategyController.getInstance().init(SdkContext.getConfig().getClient());
                    // Cloud statistics start only when cloudDisabled is false, and cloudToken is
                    // passed to StatsLauncher.
                    if (!copy.cloudDisabled) {
                        StatsLauncher.start(copy.cloudToken, SdkContext.getConfig().getClient());
                    }
                    // Set only after all the setup above, so guarded methods are admitted only
                    // once the engine, reporter and handler exist.
                    initialized = true;
                    final long consume = SystemClock.elapsedRealtime() - current;
                    // The license is logged as *** whenever it is non-null, so the log shows only
                    // whether it was given.
                    final String logText = "init and consume：" + consume +
                            ",uuid:" + copy.uuid +
                            ",appkey:" + copy.appKey +
                            ",license:" + (copy.license == null ? "null" : "***");
                    Log.debug("alocmain", logText);
                    // Read once into a local so a concurrent init that swaps connectListener
                    // cannot split the null check and the two calls across different listeners.
                    final ConnectListener currentListener = connectListener;
                    if (currentListener != null) {
                        currentListener.onConnected();
                        ConnectNotifier.notifyConnected(currentListener);
                    }
                }
            };
            workThread.start();
        }
    }

    /** The name the location service starts the client by. */
    public void start2(Context context, ClientOptions options, ConnectListener callback) {
        init(context, options, callback);
    }

    /**
     * mainCallback is replaced on the calling thread before the post, so fixes delivered after
     * this call go to the new callback even while the request is still queued. The scene goes
     * through toSceneType, and the last engine argument is true until the first fix arrives.
     */
    public void requestLocation(final int scene, final long interval, final float distance, final boolean conserve, final GpsSource callback) {
        // Before init completes, this and the other guarded methods log an error and return
        // without queuing anything, so the request is lost rather than deferred.
        if (!checkInitialized()) {
            return;
        }
        mainCallback = callback;
        // Posted so the engine is only touched from the work thread, after any earlier posted
        // work.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.requestLocation(toSceneType(scene), interval, distance, conserve, !started);
            }
        });
    }

    public boolean isLocationEnabled() {
        if (!checkInitialized()) {
            return false;
        }
        return SdkContext.getInstance().getStatus().isRunning();
    }

    /**
     * Maps caller scene codes to engine codes: 1 to 2, 2 to 1, 3 and 4 to 7, and anything else,
     * including 0 or negatives, to 0. For example, requestLocation(2, ...) asks the engine for
     * scene 1.
     */
    public final int toSceneType(int scene) {
        switch (scene) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
            case 4:
                return 7;
            default:
                return 0;
        }
    }

    public void addSatelliteListener(final SatelliteListener listener) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.addSatelliteListener(listener);
            }
        });
    }

    /** The names the location service sets its listeners by; null stops the reports. */
    public void setSatelliteListener(SatelliteListener listener) {
        addSatelliteListener(listener);
    }

    /**
     * The SensorEventListener2 and SensorDataListener variants both call the engine's
     * addSensorListener, resolved by overload on the argument type.
     */
    public void setSensorListener(final SensorEventListener2 listener) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.addSensorListener(listener);
            }
        });
    }

    public void addSensorListener(final SensorDataListener listener) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.addSensorListener(listener);
            }
        });
    }

    public void setCustomId(final String id) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                HeaderConfig.setCity(id);
            }
        });
    }

    /**
     * Unlike most setters here, this writes HeaderConfig on the calling thread instead of posting
     * to the work thread.
     */
    public void setExtraInfo(String forceCity) {
        if (!checkInitialized()) {
            return;
        }
        HeaderConfig.setLanguage(forceCity);
    }

    public void setLocationPermission(final boolean allow) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.info("alocmain","设置允许使用地理信息：" + allow);
                HeaderConfig.setDebugMode(allow);
            }
        });
    }

    /**
     * Refreshes SDK state before reading whether it is running. It then emits the app-status
     * event, 1 for foreground and 0 for background, and passes the flag to the engine.
     */
    public void notifyAppStatus(final boolean foreground) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkContext.getInstance().refresh();
                if (SdkContext.getInstance().getStatus().isRunning()) {
                    LogDispatcher.setLevel(100710);
                }
                LocationCenter.emitEvent("cmdappstatus", foreground ? 1 : 0, 0, null);
                locationManager.setForeground(foreground);
            }
        });
    }

    /**
     * Emits the scene event and feeds it to StrategyController as a JSON config with key
     * loc_scene. It switches engine navigation only when the navigation state actually changes.
     */
    public void setScene(final int scene) {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                LocationCenter.emitEvent("loc_scene", scene, 0, null);
                // JSONObject.put declares JSONException, so a failure is reported and the
                // navigation update below still runs.
                try {
                    JSONObject object = new JSONObject();
                    object.put("loc_scene", scene);
                    StrategyController.getInstance().onConfig(object);
                } catch (Exception e) {
                    Log.reportException(e);
                }
                final boolean currentNavi = SdkContext.driving;
                final boolean suggestNavi = isNavSceneCode(scene);
                // XOR is true only when the stored and suggested states differ: with driving
                // false, scene 5 turns navigation on, and a second scene 5 then does nothing.
                if ((currentNavi ^ suggestNavi) == true) {
                    locationManager.setNavigation(suggestNavi);
                    LocationCenter.emitEvent("cmdnavi", suggestNavi ? 1 : 0, 0, null);
                }
                // Written regardless of the branch, so after this runs it matches the scene just
                // given.
                SdkContext.driving = suggestNavi;
            }
        });
    }

    /**
     * Scene codes 5, 6, 7 and 11 count as navigation; every other value does not.
     */
    public final boolean isNavSceneCode(int scene) {
        return scene == 5
                || scene == 11
                || scene == 6
                || scene == 7;
    }

    public void resume() {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                StrategyController.getInstance().finish();
                ModuleManager.getInstance().resumeModules();
                StatsLauncher.resume();
            }
        });

    }


    /**
     * Runs on the work thread, so the flush comes after any work posted earlier.
     */
    public void flushLogs() {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                LogDispatcher.flush();
            }
        });
    }

    /**
     * Stops the engine, discern manager, strategy session and modules, then flushes reporter and
     * statistics and emits the exit event. initialized stays true and the work thread keeps
     * running, so later guarded calls are still posted.
     */
    public void release() {
        if (!checkInitialized()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.stop();
                DiscernManager.getInstance().stop();
                StrategyController.getInstance().stopSession();
                ModuleManager.getInstance().stopModules();
                reporter.flush();
                StatsLauncher.flush();
                LocationCenter.emitEvent("cmdappexit",1,0,null);
            }
        });
    }

    /**
     * mainCallback is cleared at once, so fixes arriving before the queued stop runs are no longer
     * forwarded, though mainLocationCallback still records them.
     */
    public void stopLocation() {
        if (!checkInitialized()) {
            return;
        }
        mainCallback = null;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.stop();
            }
        });
    }

    /**
     * Goes straight to GatherWrapper without the initialized check or the work thread, so it runs
     * on the caller's thread at any time.
     */
    public void forwardEvent(int operator, int extra, long first, long second, String payload) {
        GatherWrapper.onStateChange(operator, extra, first, second, payload);
    }

    // 安全检查客户端是否初始化
    public final boolean checkInitialized() {
        // Logs an error each time it returns false.
        if (!initialized) {
            Log.error("alocmain", "invoke error as not init");
        }
        return initialized;
    }

    /**
     * The log line holds the location string and the current driving flag. It adds gcjlat and
     * gcjlng only when the location has hasgcj true, and a missing coordinate prints as 0.0.
     */
    public final String describe(LocationBase location) {
        if (location == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(LocationStrings.toLocationString(location));
        builder.append(" drive:");
        builder.append(SdkContext.driving);
        final boolean gcjBefore = location.optBoolean("hasgcj", false);
        if (gcjBefore) {
            builder.append(" gcjlat:");
            builder.append(location.optDouble("gcjlat", 0D));
            builder.append(" gcjlng:");
            builder.append(location.optDouble("gcjlng", 0D));
        }
        return builder.toString();
    }
}
