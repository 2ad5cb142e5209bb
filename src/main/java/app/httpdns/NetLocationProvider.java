/*
 * Turns the results of a location request into AMapLocation objects and posts them to the given
 * Handler. requestLocationUpdates registers one LocationRequest whose LocationCallbackAdapter
 * passes each result to handleLocation. handleLocation converts the fix, handles mock fixes, adds
 * sensor and satellite data, shifts coordinates, corrects time, filters jitter and records the
 * last good fix. It then either posts the fix or holds it in locationCache until address data is
 * ready. clientOption must be set by updateClientOption or requestLocationUpdates first, because
 * other methods read it without a null check.
 */
package app.httpdns;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;
import com.autonavi.aps.amapapi.filters.LocFilter;
import com.autonavi.aps.amapapi.model.AMapLocationServer;
import com.autonavi.aps.amapapi.utils.AuthUtil;
import com.autonavi.aps.amapapi.utils.CoreUtil;
import com.autonavi.aps.amapapi.utils.DateUtil;
import com.autonavi.aps.amapapi.utils.DebugUtils;
import com.autonavi.aps.amapapi.utils.OffsetUtil;
import com.autonavi.aps.amapapi.utils.ReportUtil;
import com.autonavi.aps.amapapi.utils.SPUtil;
import com.autonavi.aps.amapapi.utils.Utils;

import app.location.LocationBase;
import logging.Log;
import app.location.NetworkLocation;

public class NetLocationProvider implements LocationSource {

    public final LocationServiceAdapter locManager;
    /**
     * An address-bearing location that is reused for nearby fixes. It is shared by all instances
     * and written under geoLock; restoreLastLocation sets it, and a change of geo language clears
     * it.
     */
    public static volatile AMapLocation cachedGeoLocation = null;
    /**
     * The last fix that passed Utils.locCorrect, paired with lastFixTimeBoot and written under
     * cacheLock; flushCachedLocation reuses it when the boot-time difference is at most 5000.
     */
    public static AMapLocation lastLocation = null;
    public static Object cacheLock = new Object();
    public static long lastFixTimeBoot = 0;
    /**
     * A fix closer than this to cachedGeoLocation, measured by Utils.dist, takes its address;
     * restoreLastLocation may replace the value.
     */
    public int addressDistance = 240;
    /**
     * A fix farther than this from cachedGeoLocation makes sendCachedLocationMessage post message
     * 27.
     */
    public int cacheDistance = 80;
    /**
     * Loaded from preferences in requestLocationUpdates, with the current value kept as the
     * fallback.
     */
    public static long lastGpsTimeCache = 0;

    public AMapLocation lastLocationInstance = null;
    public Object geoLock = new Object();
    public Handler handler;
    public Context context;
    public AMapLocationClientOption clientOption;
    /**
     * Copied from GnssSatelliteManager on each fix, and reset to 0 on stop or on a status change.
     */
    public int satelliteCount = 0;
    /**
     * The number of correct fixes since the last stop; jitter filtering starts once it reaches 3.
     */
    public int correctionCount = 0;
    public AMapLocationClientOption.GeoLanguage geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT;
    public LocationCallbackAdapter listenerAdapter = null;
    /**
     * Holds fixes waiting for address data before delivery; it is cleared on start, on stop and
     * whenever a fix is delivered directly.
     */
    public LocationResultCache locationCache = new LocationResultCache();
    public LocationRequest locationRequest;
    public LocFilter locFilter = null;
    /**
     * Counts consecutive mock fixes seen while mock locations are disabled; a non-mock fix resets
     * it.
     */
    public int mockCount = 0;
    public Object lastLock = new Object();

    public NetLocationProvider(Context context, Handler handler, LocationServiceAdapter locManager) {

        this.context = context;
        this.handler = handler;
        this.locManager = locManager;
        locFilter = new LocFilter();
    }

    /**
     * 更新APS对象的AMapLocationClientOption
     */
    @Override
    public void updateClientOption(AMapLocationClientOption option) {
        // A null option falls back to a default AMapLocationClientOption, so later reads of
        // clientOption need no null check.
        clientOption = option == null ? new AMapLocationClientOption() : option;
        // A pending message 25 is removed in every mode except Battery_Saving.
        if (clientOption.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && handler != null) {
            handler.removeMessages(25);
        }
        // The comparison runs before geoLanguage is updated below; a change drops the cached
        // address so that an address in the old language is not copied onto new fixes.
        if (geoLanguage != clientOption.getGeoLanguage()) {
            synchronized (geoLock) {
                cachedGeoLocation = null;
            }
        }
        geoLanguage = clientOption.getGeoLanguage();
    }

    @Override
    public void requestLocationUpdates(AMapLocationClientOption option) {
        this.clientOption = option == null ? new AMapLocationClientOption() : option;

        // Drops fixes queued by an earlier session before new ones arrive.
        locationCache.clear();

        try {
            // Read failures are ignored and the previous value stays.
            lastGpsTimeCache = SPUtil.getPrefsLong(context, "pref", "lagt", lastGpsTimeCache);

        } catch (Throwable e) {

        }

        try {
            // Runs after clientOption is set above, because flushCachedLocation reads its mock,
            // once and address settings.
            flushCachedLocation();
            if (listenerAdapter == null) {
                listenerAdapter = new LocationCallbackAdapter(this);
            }

            // The request is built only once and later calls reuse it. Changed interval, language
            // or timeout options therefore do not reach an existing request until
            // stopLocationUpdates clears it.
            if (this.locationRequest == null) {
                this.locationRequest = new LocationRequest();
                this.locationRequest.setProviderType(1);
                this.locationRequest.setListener(listenerAdapter);
                this.locationRequest.setDistanceFilter(this.clientOption.getDeviceModeDistanceFilter());
                // Protocol is 1 for HTTPS and 0 otherwise; language is 2 for EN and 1 for anything
                // else.
                this.locationRequest.setProtocol(this.clientOption.getLocationProtocol().equals(AMapLocationClientOption.AMapLocationProtocol.HTTPS) ? 1 : 0);
                this.locationRequest.setInterval(this.clientOption.getInterval());
                this.locationRequest.setLanguage(this.clientOption.getGeoLanguage().equals(AMapLocationClientOption.GeoLanguage.EN) ? 2 : 1);
                this.locationRequest.setEnabled(true);
                this.locationRequest.setSensorEnable(this.clientOption.isSensorEnable());
                this.locationRequest.setNeedAddress(this.clientOption.isNeedAddress());
                this.locationRequest.setHttpTimeOut(this.clientOption.getHttpTimeOut());
            }

            // Adds the request on every call, including repeat calls that reuse it.
            this.locManager.addRequest(this.locationRequest);
        } catch (Throwable e) {
            DebugUtils.writeCat("NetLocation | requestLocationUpdates error: " + e.getMessage());
            CoreUtil.reportError(e, "NetLocation", "requestLocationUpdates part2");
        }

    }


    /**
     * 停止定位
     */
    @Override
    public void stopLocationUpdates() {
        locationCache.clear();

        try {
            // Both are cleared together so the next requestLocationUpdates builds a fresh adapter
            // and request; clearOwner makes the old adapter ignore any result still arriving.
            if (this.listenerAdapter != null && locationRequest != null) {
                this.locManager.removeRequest(this.locationRequest);
                this.listenerAdapter.clearOwner();
                this.listenerAdapter = null;
                this.locationRequest = null;
            }
        } catch (Throwable e) {
        }

        try {
            if (handler != null) {
                handler.removeMessages(25);
            }
        } catch (Throwable e) {
        }

        // These resets make mock counting, jitter filtering and satellite status start over in the
        // next session.
        satelliteCount = 0;
        correctionCount = 0;
        mockCount = 0;
        this.locFilter.reset();
        lastLocationInstance = null;
    }

    /**
     * 恢复最后的地址定位信息以及地址服务的参数
     */
    @Override
    public void restoreLastLocation(Bundle bundle) {
        try {
            if (bundle != null) {
                // The class loader lets the Bundle unparcel an AMapLocation.
                bundle.setClassLoader(AMapLocation.class.getClassLoader());
                this.addressDistance = bundle.getInt("", this.addressDistance);
                this.cacheDistance = bundle.getInt("", this.cacheDistance);
                // A missing parcelable gives null; the getAdCode call then throws into the catch
                // below, which reports it.
                AMapLocation restored = (AMapLocation) bundle.getParcelable("");
                // Only a location with an address code becomes cachedGeoLocation and is used to
                // complete queued fixes.
                if (!TextUtils.isEmpty(restored.getAdCode())) {
                    synchronized (this.geoLock) {
                        cachedGeoLocation = restored;
                    }

                    deliverCachedLocation(restored);
                }
            }
        } catch (Throwable e) {
            CoreUtil.reportError(e, "NetLocation", "setLastGeoLocation");
        }

    }

    /**
     * 下发缓存的location
     */
    public final void deliverCachedLocation(AMapLocation geoLocation) {
        // Takes the entry LocationResultCache picks; when nothing is queued there is nothing to
        // deliver.
        LocationResultCache.Entry entry = locationCache.getBestEntry();
        if (entry == null) {
            return;
        }

        AMapLocation cached = entry.getLocation();
        synchronized (this.geoLock) {
            // Copies the address onto the queued fix when it lies within addressDistance.
            applyAddressCache(cached, geoLocation);
        }

        boolean ready = Log.isReadyToDeliver(clientOption.isOnceLocation(), clientOption.isNeedAddress(), cached.getErrorCode(), cached.getAdCode());

        // Sends only when the fix is now deliverable and remove reports that it was still queued,
        // so one entry is not posted twice.
        if (ready && locationCache.remove(entry)) {
            sendLocationMessage(cached);
        }

    }

    /**
     * 把location回调用户
     */
    public final void sendLocationMessage(AMapLocation location) {
        // A fix carrying error 15, which handleLocation sets after repeated mock fixes, is posted
        // only in Battery_Saving mode; all other fixes are posted.
        if (location.getErrorCode() != 15 || AMapLocationClientOption.AMapLocationMode.Battery_Saving.equals(clientOption.getLocationMode())) {
            if (this.handler != null) {
                android.os.Message message = android.os.Message.obtain();
                Bundle bundle = new Bundle();
                // The location goes both into the Bundle and into obj with what 1, so the receiver
                // can read either.
                bundle.putParcelable("", location);
                message.setData(bundle);
                message.obj = location;
                message.what = 1;
                this.handler.sendMessage(message);

            }
        }
    }

    /**
     * 下发最近一次的有效定位
     */
    public final void flushCachedLocation() {
        // Example: a last good fix at boot time 100000 and a current time of 103000 give 3000,
        // which is within 5000, so that fix is reused for the new session.
        long elapsed = Utils.getTimeBoot() - lastFixTimeBoot;
        if (elapsed <= 5000L && Utils.locCorrect(lastLocation)) {

            // A mock fix is not replayed unless the option allows mock locations.
            if (!clientOption.isMockEnable() && lastLocation.isMock()) {
                return;
            }
            Utils.getTimeBoot();
            boolean ready = Log.isReadyToDeliver(clientOption.isOnceLocation(),
                    clientOption.isNeedAddress(), lastLocation.getErrorCode(),
                    lastLocation.getAdCode());

            // A ready fix replaces anything queued and is posted at once; otherwise it waits in
            // locationCache for address data.
            if (ready) {
                locationCache.clear();
                sendLocationMessage(lastLocation);

            } else {
                locationCache.add(lastLocation);
            }
        }

    }

    /**
     * 距离足够近时复用缓存的地址信息
     */
    public final void applyAddressCache(AMapLocation location, AMapLocation geoLocation) {
        // With no cached address location, or when addresses are not wanted, the reversegeo flag
        // is left as it was.
        if (geoLocation != null && clientOption.isNeedAddress()) {
            boolean reversegeo = false;
            // Example: at 200 from the cached location with addressDistance 240, the address is
            // copied and reversegeo becomes true; at 300, reversegeo becomes false.
            if ((double) Utils.dist(location, geoLocation) < (double) this.addressDistance) {
                CoreUtil.transformAddress(location, geoLocation);
                reversegeo = true;
            }

            location.setReversegeo(reversegeo);

        }
    }

    /**
     * 处理定位结果消息
     */
    public static void handleLocation(NetLocationProvider provider, LocationBase location,
                                        long errorCode, String detail, String reason) {

        // A pending message 25 is removed on every callback, even one with a null location.
        Handler handler = provider.handler;
        if (handler != null) {
            provider.handler.removeMessages(25);
        }

        if (location != null) {

            try {
                AMapLocationServer server;
                // Network fixes use their own constructor only when an address is wanted.
                if (location instanceof NetworkLocation && provider.clientOption.isNeedAddress()) {
                    server = new AMapLocationServer(((NetworkLocation) location));
                } else {
                    server = new AMapLocationServer(location);
                }

                // reversegeo reflects only whether the fix already carries an address code.
                if (TextUtils.isEmpty(server.getAdCode())) {
                    server.setReversegeo(false);
                } else {
                    server.setReversegeo(true);
                }

                server.setLocationType(location);
                server.setAMapErrorCode(detail, (int) errorCode);

                // The given reason wins; without one, the text comes from Utils.getLocDetail for
                // the error code.
                if (!TextUtils.isEmpty(reason)) {
                    server.setLocationDetail(reason);
                } else {
                    server.setLocationDetail(Utils.getLocDetail(server.getErrorCode()));
                }

                // Labelled so the repeated-mock case can skip every later step and go straight to
                // sendLocationMessage.
                process:
                {
                    // 处理mock定位
                    if (location.getMockFlag() != 0) {
                        // Marked as mock with trust level 4 whether or not mock locations are
                        // allowed.
                        server.setMock(true);
                        server.setTrustedLevel(4);

                        // With mock locations disabled, mockCount values 0 to 3 drop the fix
                        // silently and count up. The fifth consecutive mock fix (count 4) goes out
                        // as error 15 with a zeroed position and no extras. The count then stays
                        // at 4, so every further mock fix is sent the same way until a real fix
                        // resets it.
                        if (!provider.clientOption.isMockEnable()) {
                            if (provider.mockCount > 3) {
                                ReportUtil.reportLocError(null, 2152);
                                server.setErrorCode(15);
                                server.setLocationDetail("GpsLocation has been mocked!#1501");
                                server.setLatitude(0D);
                                server.setLongitude(0D);
                                server.setAltitude(0D);
                                server.setSpeed(0.0F);
                                server.setAccuracy(0.0F);
                                server.setBearing(0.0F);
                                server.setExtras(null);
                                break process;
                            }
                            provider.mockCount = provider.mockCount + 1;
                            return;
                        }
                    } else {
                        provider.mockCount = 0;
                    }

                    SensorListenerManager sensorManager = SensorListenerManager.getInstance();
                    // When sensors are enabled and a SensorListenerManager is available, its
                    // altitude, bearing and speed replace the fix's values.
                    if (provider.clientOption.isSensorEnable() && sensorManager != null) {
                        server.setAltitude(sensorManager.altitude);
                        server.setBearing(sensorManager.getBearing());
                        server.setSpeed((float) sensorManager.getSpeed());
                    }

                    final GnssSatelliteManager satelliteManager = GnssSatelliteManager.getInstance();
                    provider.satelliteCount = satelliteManager.getSatelliteCount();
                    server.setSatellites(provider.satelliteCount);

                    // 坐标偏移
                    provider.applyOffset(server);

                    try {

                        // Four or more satellites give status 1, none gives -1, and one to three
                        // give 0.
                        if (provider.satelliteCount >= 4) {
                            server.setGpsAccuracyStatus(1);
                        } else if (provider.satelliteCount == 0) {
                            server.setGpsAccuracyStatus(-1);
                        } else {
                            server.setGpsAccuracyStatus(0);
                        }
                    } catch (Throwable e) {
                    }

                    // 修正gps给出的时间
                    if (Utils.locCorrect(server) && AuthUtil.isNeedCheckGpsTime()) {
                        long time = server.getTime();
                        long now = System.currentTimeMillis();
                        long correctedTime = DateUtil.getCorrectedGpsTime(time, now, AuthUtil.getCheckGPSTimeOffsetYear());
                        if (correctedTime != time) {
                            server.setTime(correctedTime);
                            ReportUtil.reportCheckGPSTime(time, now);
                        }
                    }

                    // 过滤抖动
                    if (Utils.locCorrect(server) && provider.correctionCount >= 3) {
                        //校正精度和速度
                        if (server.getAccuracy() < 0.0F || server.getAccuracy() == Float.MAX_VALUE) {
                            server.setAccuracy(0.0F);
                        }

                        if (server.getSpeed() < 0.0F || server.getSpeed() == Float.MAX_VALUE) {
                            server.setSpeed(0.0F);
                        }

                        // Applied only from the fourth correct fix of a session onward
                        // (correctionCount at least 3). Accuracy and speed below 0 or equal to
                        // Float.MAX_VALUE were set to 0 above, and filterShake's result replaces
                        // server for all later steps.
                        server = provider.locFilter.filterShake(server);
                    }

                    if (Utils.locCorrect((AMapLocation) server)) {
                        Utils.getTimeBoot();

                        synchronized (cacheLock) {
                            // Boot time and a clone of the fix are stored together under
                            // cacheLock; flushCachedLocation uses both to replay a recent fix.
                            lastFixTimeBoot = Utils.getTimeBoot();
                            lastLocation = server.clone();
                        }

                        // Counts correct fixes only; this count gates the jitter filter above.
                        ++provider.correctionCount;
                    }

                    // A fix without an address code first may trigger message 27, then borrows the
                    // cached address when it is close enough.
                    if (provider.clientOption.isNeedAddress() && TextUtils.isEmpty(server.getAdCode())) {
                        provider.sendCachedLocationMessage(server);
                        synchronized (provider.geoLock) {
                            provider.applyAddressCache(server, cachedGeoLocation);
                        }
                    }

                    try {
                        if (Utils.locCorrect(server)) {
                            if (provider.lastLocationInstance != null) {
                                location.getFixTime();
                                provider.lastLocationInstance.getTime();
                                Utils.dist(provider.lastLocationInstance, server);
                            }

                            synchronized (provider.lastLock) {
                                // Kept as the previous correct fix of this session;
                                // stopLocationUpdates clears it.
                                provider.lastLocationInstance = server.clone();
                            }
                        }
                    } catch (Throwable e) {
                        CoreUtil.reportError(e, "NetLocation", "onLocationChangedLast");
                    }

                    boolean ready = Log.isReadyToDeliver(provider.clientOption.isOnceLocation(),
                            provider.clientOption.isNeedAddress(), server.getErrorCode(),
                            server.getAdCode());

                    // A fix that cannot be delivered yet waits in locationCache, and nothing is
                    // posted for it now.
                    if (!ready) {
                        provider.locationCache.add((AMapLocation) server);
                        return;
                    }

                    // Clearing before the send stops older queued fixes from being delivered after
                    // this newer one.
                    provider.locationCache.clear();
                }

                provider.sendLocationMessage((AMapLocation) server);
            } catch (Throwable e) {
                // Any failure while building the fix is reported, and the fix is dropped.
                CoreUtil.reportError(e, "NetLocation", "onLocationChanged");
            }
        }
    }

    /**
     * 位置与缓存的地址相距较远时通知handler
     */
    public void sendCachedLocationMessage(AMapLocation location) {
        // Only correct fixes are compared with the cached address location.
        if (!Utils.locCorrect(location)) {
            return;
        }
        if (this.handler != null) {
            long timeBoot = Utils.getTimeBoot();

            long interval = clientOption.getInterval();
            // Example: an interval of 2000 always passes; an interval of 30000 passes only once
            // timeBoot exceeds 22000.
            if (interval <= 8000L
                    || timeBoot - 0L > clientOption.getInterval() - 8000L) {
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", location.getLatitude());
                bundle.putDouble("lon", location.getLongitude());
                bundle.putBoolean("isOffset", location.isOffset());
                bundle.putFloat("radius", location.getAccuracy());
                bundle.putLong("time", location.getTime());
                bundle.putInt("locationType", location.getLocationType());
                android.os.Message message = android.os.Message.obtain();
                message.setData(bundle);
                message.what = 27;
                synchronized (this.geoLock) {
                    // Posts message 27 when no cached address location exists or the fix is more
                    // than cacheDistance away, e.g. 100 against 80; at 50, nothing is sent.
                    if (cachedGeoLocation == null
                            || (double) Utils.dist(location, cachedGeoLocation) > (double) this.cacheDistance) {
                        this.handler.sendMessage(message);
                    }
                }

            }
        }
    }

    /**
     * 给Location做坐标偏移
     */
    public final void applyOffset(AMapLocation location) {
        try {
            // Coordinates shift through OffsetUtil only for positions CoreUtil.isChina accepts and
            // only when the option asks for an offset; the isOffset flag then records the option.
            if (CoreUtil.isChina(location.getLatitude(), location.getLongitude()) && clientOption.isOffset()) {

                DPoint point = OffsetUtil.offset(context, new DPoint(location.getLatitude(), location.getLongitude()));
                location.setLatitude(point.getLatitude());
                location.setLongitude(point.getLongitude());
                location.setOffset(clientOption.isOffset());
                location.setCoordType("");
            } else {
                location.setOffset(false);
                location.setCoordType("");
            }

        } catch (Throwable e) {
            // Any failure marks the fix as not offset.
            location.setOffset(false);
            location.setCoordType("");
        }

    }

    public static void handleStatus(NetLocationProvider provider, String status) {
        try {

            if ("".equalsIgnoreCase(status)) {
                provider.satelliteCount = 0;
            }

        } catch (Throwable e) {
        }

    }

    public static void handleStatusChanged(NetLocationProvider provider, String name, int status, Bundle extras) {
        // A status of 0 clears the satellite count.
        if (status == 0) {
            try {
                provider.satelliteCount = 0;
            } catch (Throwable e) {
            }
        }

    }

    /**
     * 网络定位状态回调接口
     */
    public static class LocationCallbackAdapter extends NoOpCallback {

        /**
         * Set to null by clearOwner, which turns the forwarding callbacks below into no-ops.
         */
        public NetLocationProvider owner;

        public LocationCallbackAdapter(NetLocationProvider owner) {
            this.owner = owner;
        }

        /**
         * Only onLocationResult forwards fixes; this callback ignores them.
         */
        @Override
        public void onLocationChanged(LocationBase location) {
        }

        @Override
        public void onLocationResult(LocationBase location, long id, String detail, String reason) {
            if (owner != null) {
                NetLocationProvider.handleLocation(owner, location, id, detail, reason);
            }
        }

        @Override
        public void onProviderDisabled(String name) {
            try {
                if (this.owner != null) {
                    NetLocationProvider.handleStatus(this.owner, name);
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onStatusChanged(String name, int status) {
            try {
                if (this.owner != null) {
                    NetLocationProvider.handleStatusChanged(this.owner, name, status, null);
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onProviderEnabled(String name) {
        }

        public void clearOwner() {
            this.owner = null;
        }
    }
}
