/*
 * Merges every registered LocationRequest into a single request to the shared LocationClient and
 * fans the client's callbacks back out to each request. addRequest resumes an idle client, then
 * either starts the client on first use or reapplies the merged settings through applySettings,
 * and arms a timeout on a dedicated handler thread. Results reach the anonymous GpsSource
 * callback; its register path runs reportLocation, which cancels the timeout, throttles each
 * request with shouldReport, notifies it and rearms the timeout. Once the last request is removed,
 * releaseClient stops and releases the client and marks it idle, so the next addRequest resumes
 * it.
 */
package app.httpdns;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.api.location.ISensorListenerDelegate;
import com.autonavi.aps.amapapi.utils.CoreUtil;
import com.autonavi.aps.amapapi.utils.DebugUtils;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;
import app.location.api.sensor.SensorEventListener2;
import app.location.client.ClientOptions;
import app.location.client.LocationClient;
import detect.listener.SatelliteListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationServiceAdapter implements LocationService {
    /**
     * Double-checked singleton; volatile so other threads see a fully built adapter.
     */
    public static volatile LocationServiceAdapter instance;
    public String requestId;
    public long fixTime;
    public Context context;
    public ClientOptions clientOptions;

    /**
     * Iteration runs over a snapshot, so adding or removing a request during a dispatch loop does
     * not disturb that loop.
     */
    public CopyOnWriteArrayList<LocationRequest> requests = new CopyOnWriteArrayList<>();

    // 定位结果回调接口
    public GpsSource callback = new GpsSource() {
        @Override
        public void start(String errorMessage) {
            dispatchStatus(LocationServiceAdapter.this, errorMessage);
        }

        @Override
        public void startWithPort(String errorMessage, int errorCode) {
            dispatchStatusCode(LocationServiceAdapter.this, errorMessage, errorCode);
        }

        @Override
        public void register(LocationBase location) {
            reportResult(location, 0L, "success", "");
        }

        @Override
        public void unregister(LocationBase location) {
            dispatchLocation(LocationServiceAdapter.this, location);
        }

        @Override
        public void stop(String errorMessage) {
            dispatchEvent(LocationServiceAdapter.this, errorMessage);
        }
    };

    public static final Object instanceLock = new Object();
    /**
     * idle is set after a successful release and cleared once resume succeeds; reported marks that
     * requestLocation was issued, so applySettings stops that request before issuing a new one;
     * ready decides between starting the client and reapplying settings.
     */
    public boolean idle = false;
    public volatile boolean reported = false;
    public volatile boolean ready = false;
    /**
     * fixed and lastFixMillis record that a successful result arrived and its wall-clock time,
     * which lets scheduleTimeout lengthen the next timeout.
     */
    public volatile boolean fixed = false;

    public volatile long lastFixMillis = 0;

    /**
     * Runs on NotifyThread when no result arrives in time; success false skips the throttle, so
     * every request gets error code 4, and reportLocation rearms the timeout, so this repeats each
     * period while requests remain.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 超时逻辑
            LocationBase location = new LocationBase("NULL", -1, -999);
            deliverLocation(LocationServiceAdapter.this, location, 4L, "open_error_cause", "Location timeout#0402", false);
        }
    };


    /**
     * context is used only by the first call; later calls return the existing adapter whatever
     * context they pass.
     */
    public static LocationServiceAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationServiceAdapter(context);
                }
            }
        }
        return instance;
    }

    public void addRequest(LocationRequest request) {
        // Checking contains before reset keeps a request added twice from losing its throttle
        // state; a null request is not stored but still triggers the start and timeout steps
        // below.
        if (request != null && !requests.contains(request)) {
            request.reset();
            requests.addIfAbsent(request);
        }

        if (idle) {
            try {
                LocationClient.getInstance().resume();
                idle = false;
            } catch (Throwable e) {
                CoreUtil.reportError(e, "AutoNaviLocationServiceAdapter", "resumeIdle");
            }
        }

        // Before the client is marked ready it is started with a ServiceStateListener; after that,
        // the merged settings are reapplied so the new request's values take effect.
        if (!ready) {
            LocationClient.getInstance().start2(context, clientOptions, new ServiceStateListener(this));
        } else {
            refreshSettings(this);
        }
        scheduleTimeout();
    }

    public void removeRequest(LocationRequest request) {
        requests.remove(request);

        if (requests.isEmpty()) {
            releaseClient();
        }
    }

    public Handler notifyHandler;
    public HandlerThread notifyThread;
    public CellInfoCollector cellProvider = null;

    public LocationServiceAdapter(Context context) {
        // context must be set before createOptions, which reads it for device and app info.
        this.context = context.getApplicationContext();
        this.clientOptions = createOptions();

        // Timeouts are posted to this thread's looper, so they run off the caller's thread.
        notifyThread = new HandlerThread("NotifyThread");
        notifyThread.start();
        notifyHandler = new Handler(notifyThread.getLooper());
    }

    @Override
    public void setScene(int scene) {
        LocationClient.getInstance().setScene(scene);
    }

    @Override
    public void forwardEvent(int eventCode, int errorCode, long timestampMs, long sessionId, String detail) {
        LocationClient.getInstance().forwardEvent(eventCode, errorCode, timestampMs, sessionId, detail);
    }

    @Override
    public void setCustomId(String customId) {
        LocationClient.getInstance().setCustomId(customId);
    }

    @Override
    public void flushLogs() {
        LocationClient.getInstance().flushLogs();
    }

    @Override
    public void notifyAppStatus(boolean foreground) {
        LocationClient.getInstance().notifyAppStatus(foreground);
    }

    @Override
    public void addSatelliteListener(IGnssSatelliteListenerDelegate delegate) {
        GnssSatelliteManager.getInstance().addSatelliteListener(delegate);
    }

    @Override
    public void removeSatelliteListener(IGnssSatelliteListenerDelegate delegate) {
        GnssSatelliteManager.getInstance().removeSatelliteListener(delegate);
    }

    @Override
    public void addSensorListener(ISensorListenerDelegate delegate) {
        SensorListenerManager.getInstance().addSensorListener(delegate);
    }

    @Override
    public void removeSensorListener(ISensorListenerDelegate delegate) {
        SensorListenerManager.getInstance().removeSensorListener(delegate);
    }

    @Override
    public boolean isLocationEnabled() {
        return LocationClient.getInstance().isLocationEnabled();
    }

    public long getFixTime() {
        return fixTime;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void stop() {
        // releaseClient returns early while any request is registered, in which case only the
        // flush runs.
        releaseClient();
        SdkManager.getInstance(CoreUtil.getSDKInfo()).flush();
    }

    public final void applySettings() {
        // Listeners and flags are the union over requests: the satellite and sensor listeners are
        // installed if any request enables them, and cache permission is set if any request
        // enables cache.
        if (anyGnssEnabled()) {
            LocationClient.getInstance().setSatelliteListener(GnssSatelliteManager.getInstance());
        } else {
            LocationClient.getInstance().setSatelliteListener((SatelliteListener) null);
        }

        if (anySensorEnabled()) {
            LocationClient.getInstance().setSensorListener(SensorListenerManager.getInstance());
        } else {
            LocationClient.getInstance().setSensorListener((SensorEventListener2) null);
        }

        LocationClient.getInstance().setLocationPermission(anyCacheEnabled());
        if (this.getMode() == 2) {
            LocationClient.getInstance().setExtraInfo("en");
        } else {
            LocationClient.getInstance().setExtraInfo("zh");
        }

        LocationRouterFactory.getInstance(context).configure(getMaxInterval(), isAnyPriorityEnable(), getMode());

        if (!requests.isEmpty()) {
            // Stops the request issued earlier before issuing the merged one.
            if (reported) {
                LocationClient.getInstance().stopLocation();
            }
            int dataMode = 0;

            // The first request sets the data mode, and the value stays only while each later one
            // matches it as 1 or 2; any other mix becomes 4. For example, [1,1] gives 1, [2,2]
            // gives 2, and [1,2] or [1,0] give 4, while [0,1] gives 1 because a 0 is replaced by
            // the next value.
            for (final LocationRequest request : requests) {
                if (request != null) {
                    int requestDataMode = request.getDataMode();
                    if (dataMode == 0) {
                        dataMode = requestDataMode;
                    } else if (dataMode != 1 || requestDataMode != 1) {
                        if (dataMode == 2 && requestDataMode == 2) {
                        } else {
                            dataMode = 4;
                        }
                    }
                }
            }
            long minInterval = getMinInterval();

            // Uses the smallest distance filter of any request, clamped to 0 when negative.
            float minDistance = Float.MAX_VALUE;

            for (final LocationRequest request : requests) {
                if (request != null) {
                    minDistance = Math.min(minDistance, request.getMinDistance());
                }
            }

            if (minDistance < 0) {
                minDistance = 0;
            }

            LocationClient client = LocationClient.getInstance();
            final boolean enableSensor = anySensorEnabled();
            client.requestLocation(dataMode, minInterval, minDistance, enableSensor, callback);

            reported = true;
        }
    }

    /**
     * The delay is the merged max interval, plus the min interval if a fix arrived within that
     * span. For example, max 30000, min 2000 and a last fix 5 s ago give 32000 ms, while a fix
     * older than 30 s, or a clock that moved back, gives 30000.
     */
    public final void scheduleTimeout() {
        if (!requests.isEmpty()) {
            long timeout = getMaxInterval();
            long sinceLastFix;
            final boolean keepAlive = fixed
                    && (sinceLastFix = System.currentTimeMillis() - lastFixMillis) >= 0
                    && sinceLastFix <= timeout;
            if (keepAlive) {
                long minInterval = getMinInterval();
                // 防止相加溢出
                if (minInterval > Long.MAX_VALUE - timeout) {
                    timeout = Long.MAX_VALUE;
                } else {
                    timeout += minInterval;
                }
            }
            notifyHandler.postDelayed(timeoutTask, timeout);

        }
    }

    // services callback
    public static void dispatchStatus(LocationServiceAdapter adapter, String errorMessage) {
        for (final LocationRequest request : adapter.requests) {
            if (request != null) {
                request.notifyStatus(errorMessage);
            }
        }
    }

    public static void dispatchStatusCode(LocationServiceAdapter adapter, String errorMessage, int errorCode) {
        for (final LocationRequest request : adapter.requests) {
            if (request != null) {
                request.notifyStatusCode(errorMessage, errorCode);
            }
        }
    }

    public static void dispatchEvent(LocationServiceAdapter adapter, String event) {
        for (final LocationRequest request : adapter.requests) {
            if (request != null) {
                request.notifyEvent(event);
            }
        }
    }

    public static void refreshSettings(LocationServiceAdapter adapter) {
        adapter.applySettings();
    }

    public static void dispatchLocation(LocationServiceAdapter adapter, LocationBase loc) {
        for (final LocationRequest request : adapter.requests) {
            if (request != null) {
                request.notifyLocation(loc);
            }
        }
    }

    public static void deliverLocation(LocationServiceAdapter adapter, LocationBase location, long errorCode, String errorMessage,
                                String detailMessage, boolean success) {
        adapter.reportLocation(location, errorCode, errorMessage, detailMessage, success);
    }

    public static boolean setReady(LocationServiceAdapter adapter, boolean ready) {
        adapter.ready = ready;
        return ready;
    }

    public static String setRequestId(LocationServiceAdapter adapter, String requestId) {
        adapter.requestId = requestId;
        return requestId;
    }

    public static long setFixTime(LocationServiceAdapter adapter, long fixTime) {
        adapter.fixTime = fixTime;
        return fixTime;
    }

    /**
     * Code 0 counts as success; register in the callback always passes 0.
     */
    public void reportResult(LocationBase loc, long errorCode, String errorMessage, String detailMessage) {
        boolean success = errorCode == 0L;
        reportLocation(loc, errorCode, errorMessage, detailMessage, success);
    }

    public final void reportLocation(LocationBase loc, long errorCode, String errorMessage, String detailMessage, boolean success) {
        // Cancels the pending timeout because a result has arrived; scheduleTimeout at the end
        // arms a fresh one.
        notifyHandler.removeCallbacks(timeoutTask);
        // Elapsed time is needed only for successes, since only they pass through shouldReport.
        long elapsedRealtimeMs = success ? SystemClock.elapsedRealtime() : 0L;

        if (success) {
            fixed = true;
            lastFixMillis = System.currentTimeMillis();
        }

        for (final LocationRequest request : requests) {
            if (request != null) {
                boolean canReport = true;
                if (success) {
                    // A null location counts as having no fix time, so the request falls back to
                    // elapsed realtime.
                    long fixTime = loc == null ? 0L : loc.getFixTimeNanos();
                    canReport = request.shouldReport(fixTime, elapsedRealtimeMs);
                }
                if (canReport) {
                    request.notifyLocationResult(loc, errorCode, errorMessage, detailMessage);
                }
            }
        }
        scheduleTimeout();
    }

    /**
     * The last non-null request's mode wins; the result is 1 when there are none.
     */
    public final int getMode() {
        int m = 1;
        for (final LocationRequest request : requests) {
            if (request != null) {
                m = request.getMode();
            }
        }
        return m;
    }

    /**
     * Smallest min interval across requests, never below 1000; with no requests it stays
     * Long.MAX_VALUE.
     */
    public final long getMinInterval() {
        long i = Long.MAX_VALUE;

        for (final LocationRequest request : requests) {
            if (request != null) {
                i = Math.min(i, request.getMinInterval());
            }
        }

        return i < 1000 ? 1000 : i;
    }

    /**
     * Smallest max interval, starting from 30000 so it never exceeds that: requests of 10000 and
     * 60000 give 10000, and a single 60000 gives 30000.
     */
    public final long getMaxInterval() {
        long i = 30000;
        for (final LocationRequest request : requests) {
            if (request != null) {
                i = Math.min(i, request.getMaxInterval());
            }
        }
        return i;
    }

    public final ClientOptions createOptions() {
        ClientOptions options = new ClientOptions();
        options.uuid = DeviceInfo.getUuid(context);
        options.packageName = AppInfoProvider.getPackageName(context);
        options.secretKey = DeviceInfo.getSecretKey(context);
        options.license = "<LICENSE_KEY>";
        String appKey = "";

        try {
            // The API key set in AMapLocationClientOption is used when non-empty, otherwise the
            // key from AppInfoProvider; the log records only whether the key is empty or set, and
            // any Throwable leaves appKey as last assigned.
            if (!TextUtils.isEmpty(AMapLocationClientOption.getAPIKEY())) {
                appKey = AMapLocationClientOption.getAPIKEY();
                DebugUtils.writeCatTag("AutoNaviLocationServiceAdapter", "AMapLocationClientOption.getAPIKEY(): " + (TextUtils.isEmpty(appKey) ? "empty" : "set"), "d", true);
            } else {
                appKey = AppInfoProvider.getKey(context);
                DebugUtils.writeCatTag("AutoNaviLocationServiceAdapter", "AppInfo.getKey(mContext): " + (TextUtils.isEmpty(appKey) ? "empty" : "set"), "d", true);
            }
        } catch (Throwable e) {
        }
        options.appKey = appKey;
        // The collector is kept in cellProvider and also passed to the client as its callback.
        cellProvider = new CellInfoCollector(context);
        options.callback = cellProvider;
        options.extraConfig = new ContextLocationRouter(context);
        options.cloudDisabled = false;
        options.cloudToken = false;
        options.debugMode = true;

        return options;
    }

    // 至少某个LocationRequest设置为cache时，就认为需要权限
    public final boolean anyCacheEnabled() {
        for (final LocationRequest request : requests) {
            if (request != null && request.isCacheEnabled()) {
                return true;
            }
        }
        return false;
    }

    // 至少某个LocationRequest启用GNSS时返回true
    public final boolean anyGnssEnabled() {
        for (final LocationRequest request : requests) {
            if (request != null && request.isGnssEnabled()) {
                return true;
            }
        }
        return false;
    }

    public final boolean anySensorEnabled() {
        for (final LocationRequest request : requests) {
            if (request != null && request.isSensorEnabled()) {
                return true;
            }
        }
        return false;
    }

    // 至少某个LocationRequest的priority为1时返回true
    private boolean isAnyPriorityEnable() {
        for (final LocationRequest request : requests) {
            if (request != null && request.getPriority() == 1) {
                return true;
            }
        }
        return false;
    }

    public final void releaseClient() {
        // Does nothing while any request remains, so stop() leaves a client with registered
        // requests running.
        if (!requests.isEmpty()) {
            return;
        }
        try {
            LocationClient.getInstance().stopLocation();
            LocationClient.getInstance().release();
            // idle is set only if both calls succeed; a failure is reported and leaves idle
            // unchanged.
            idle = true;
        } catch (Throwable e) {
            CoreUtil.reportError(e, "AutoNaviLocationServiceAdapter", "releaseIdle");
        }
        notifyHandler.removeCallbacks(timeoutTask);
        // Clears reported so the next applySettings does not stop a request that was already
        // stopped here.
        reported = false;
    }

}
