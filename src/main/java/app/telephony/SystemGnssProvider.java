/*
 * Bridges platform GPS and passive location updates, satellite status, NMEA sentences, raw GNSS
 * measurements and navigation messages into the SDK's LocationProvider interface, converting each
 * platform object into an SDK model record. Each register, add and request method checks location
 * permission, stores the SDK-side callback in a field, then registers through ContextHolder one of
 * the platform listeners built in the constructor. Those listeners later read the stored field,
 * convert the data with the to* methods and forward it, so a callback that was never stored is
 * skipped. From API N up the Gnss* callbacks are built; below N the older GpsStatus listeners are.
 * Cloud config read at construction controls fix-time alignment, fix record logging and copying of
 * extras keys, and a device-maker check picks which vendor provider, if any, is started on the
 * internal handler thread.
 */
package app.telephony;

import android.Manifest;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import d.a.c.o.SdkContext;
import app.location.api.gps.FixListener;
import app.location.api.gps.FixSink;
import app.location.api.gps.GpsSource;
import com.sdk.location.core.api.gps.LocationProvider;
import app.location.api.gps.NmeaListener;
import app.location.api.gps.SatelliteListener;
import app.cloud.config.CloudConfig;
import app.location.sdk.core.event.EventReporter;
import d.a.c.o.handler.AppContext;
import app.logging.LogDispatcher;
import logging.Log;
import app.location.sdk.core.model.gnss.GnssClockData;
import app.location.sdk.core.model.gnss.GnssMeasurementData;
import app.gnss2.GnssNavigation;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import app.location.core.LocationCenter;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;
import d.a.c.o.util.ReflectUtil;
import app.telephony.util.ContextHolder;
import app.location.sdk.hub.gnss.system.ExecutorHolder;
import app.location.sdk.hub.gnss.system.MockLocationChecker;
import app.telephony.util.PermissionChecker;
import app.location.sdk.hub.gnss.vendor.GpsLocationProvider;
import app.location.sdk.hub.gnss.vendor.LocationProviderChecker;
import app.location.sdk.hub.gnss.vendor.NetworkLocationProvider;
import app.location.sdk.hub.gnss.vendor.PassiveLocationProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SystemGnssProvider implements LocationProvider {
    /**
     * Set by registerSatelliteStatus; receives started, stopped, first-fix and satellite-list
     * events from both the N+ GnssStatus callback and the pre-N GpsStatus listener.
     */
    public SatelliteListener statusCallback;
    public GnssStatus.Callback gnssStatusCallback;
    public GpsStatus.Listener gpsStatusListener;
    public NmeaListener nmeaCallback;
    public OnNmeaMessageListener nmeaMessageListener;
    public GpsStatus.NmeaListener nmeaListener;
    public FixSink measurementCallback;
    /**
     * Set by requestGnssUpdates and read by gnssListener for every GPS fix; resetRequests
     * re-requests updates with whatever source is stored here.
     */
    public GpsSource gnssRequest;
    public GpsSource passiveRequest;
    /**
     * True after registerMeasurements attempts registration, cleared by unregisterMeasurements;
     * resetRequests reads it before unregistering so it knows whether to register again.
     */
    public boolean measurementRegistered = false;
    /**
     * Pre-N cache of the last GpsStatus; its previous value is passed back into
     * ContextHolder.getGpsStatus on every status event, so the first event passes null.
     */
    public GpsStatus gpsStatus;
    public GnssMeasurementsEvent.Callback measurementsCallback;
    public FixListener navMessageCallback;
    public GnssNavigationMessage.Callback navigationMessageCallback;
    public boolean gnssActive = false;
    /**
     * Threshold in seconds for replacing a fix's elapsed-realtime stamp with the SDK clock; 0
     * turns the check off and -1 makes every fix replaced (see toLocationInfo).
     */
    public long timeAlign;
    /**
     * Empty means throttled log lines only; "#" records every fix, and a value like "#2#5#"
     * records only while LocationCenter.getStatus() is 2 or 5.
     */
    public String recordScene;
    public boolean extrasEnabled = true;
    /**
     * Handler on the SDK's handler-thread looper; vendor provider starts, measurement callbacks
     * and NMEA/navigation listeners are delivered on it.
     */
    public Handler handler;

    /**
     * Receives GPS_PROVIDER updates requested by requestGnssUpdates and forwards them to
     * gnssRequest; its own fields keep the log throttle state between calls.
     */
    public LocationListener gnssListener = new LocationListener() {
        public long lastLogTime = 0;
        public StringBuilder logBuilder = new StringBuilder();
        @Override
        public void onLocationChanged(Location location) {
            // Fixes from any other provider are ignored, and so is a null location.
            if(location!=null && LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                // Log level depends on whether LocationCenter is started; the active check that
                // follows overrides the first choice when true.
                LogDispatcher.setLevel(LocationCenter.isStarted() ? 102211 : 102206);
                if (LocationCenter.isActive()) {
                    LogDispatcher.setLevel(LocationCenter.isStarted() ? 102311 : 102306);
                }

                // Stays null when no gnssRequest is stored, in which case the record line below
                // omits the altitude, vertical-accuracy and satellite-count fields.
                LocationBase lastLocation = null;

                if (gnssRequest != null) {
                    lastLocation = toLocationInfo(location);
                    gnssRequest.register(lastLocation);

                    EventReporter.report(1L, lastLocation);
                }
                if (!LocationStrings.isEmpty(recordScene)) {
                    // "#" matches every status; otherwise the status must appear wrapped in '#'
                    // characters, so "#3#" matches status 3 but not 13.
                    if(recordScene.equals("#") || recordScene.contains("#"+LocationCenter.getStatus()+"#")){
                        // The builder is reused between fixes, so it is cleared first to avoid
                        // appending to the previous record.
                        logBuilder.setLength(0);
                        logBuilder.append(SystemClock.elapsedRealtime()).append('#');
                        logBuilder.append(System.currentTimeMillis()).append('#');
                        logBuilder.append(location.getTime()).append('#');
                        // Coordinates are scaled by 1e6 and truncated to int, e.g. longitude
                        // 116.397128 becomes 116397128.
                        logBuilder.append((int) (location.getLongitude()*1e6)).append('#');
                        logBuilder.append((int) (location.getLatitude()*1e6)).append('#');
                        logBuilder.append(location.getAccuracy()).append('#');
                        logBuilder.append(location.getSpeed()).append('#');
                        logBuilder.append(location.getBearing()).append('#');
                        if (lastLocation != null) {
                            logBuilder.append(lastLocation.getAltitude()).append('#');
                            logBuilder.append(lastLocation.getVerticalAccuracy()).append('#');
                            logBuilder.append(lastLocation.getExtra("satelliteCount")).append('#');
                        }
                        LogDispatcher.writeImmediate(110169, logBuilder.toString().getBytes());
                    }
                }else if(SystemClock.elapsedRealtime() - lastLogTime >= 10000){
                    Log.info("sysgnssprd", "rec gps:" + location.getLatitude() + "," +
                            location.getLongitude() + "," +
                            location.getTime());
                    lastLogTime = SystemClock.elapsedRealtime();
                }

                // Runs for every accepted GPS fix, whichever logging branch above was taken.
                LogDispatcher.writeSegment(110122,null,20*1000);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // The disabled provider name goes to gnssRequest.start, the enabled one to stop and
            // status changes to startWithPort; each is skipped when no request is stored.
            if(gnssRequest!=null){
                gnssRequest.start(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if(gnssRequest!=null){
                gnssRequest.stop(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if(gnssRequest!=null){
                gnssRequest.startWithPort(provider,status);
            }
        }

    };

    /**
     * Receives PASSIVE_PROVIDER updates requested by requestPassiveUpdates; only locations whose
     * provider is GPS are converted and forwarded to passiveRequest.
     */
    public LocationListener passiveListener = new LocationListener(){
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                if (passiveRequest != null) {
                    LocationBase lb = toLocationInfo(location);
                    if(lb!=null){
                        passiveRequest.register(lb);
                    }
                }
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            if(passiveRequest!=null){
                passiveRequest.start(provider);
            }

        }

        @Override
        public void onProviderEnabled(String provider) {
            if(passiveRequest!=null){
                passiveRequest.stop(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if(passiveRequest!=null){
                passiveRequest.startWithPort(provider,status);
            }
        }

    };

    /**
     * The handler must exist before the vendor branch below posts to it; the branches are tried in
     * order and at most one vendor provider start is posted.
     */
    public SystemGnssProvider() {
        handler = new Handler(ExecutorHolder.getLooper(ExecutorHolder.getHandlerThread(SdkContext.getContext())));
        //特别处理方案 小米手机使用专用provider
        if (ManufacturerUtils.isXiaomi() && GpsLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GpsLocationProvider.start();
                }
            });

        } else if (ManufacturerUtils.isVivo() && NetworkLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetworkLocationProvider.start();
                }
            });
        } else if (ManufacturerUtils.isHuawei() && PassiveLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PassiveLocationProvider.start();
                }
            });

        } else if (LocationProviderChecker.isSupported() && LocationProviderChecker.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LocationProviderChecker.start();
                }
            });
        }

        // Below API N the GnssStatus class is unavailable, so the GpsStatus.Listener is built
        // instead; exactly one of gnssStatusCallback and gpsStatusListener is non-null after
        // construction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            gnssStatusCallback = new GnssStatus.Callback(){

                @Override
                public void onFirstFix(int ttffMillis) {
                    notifyFirstFix(SystemGnssProvider.this, ttffMillis);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    notifySatelliteStatus(SystemGnssProvider.this, status);
                }

                @Override
                public void onStarted() {
                    notifyStarted(SystemGnssProvider.this);
                }

                @Override
                public void onStopped() {
                    notifyStopped(SystemGnssProvider.this);
                }
            };
        }else{
            gpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    // The pre-N listener only gets an event code, so for first-fix and satellite
                    // events it re-reads the status object itself before forwarding.
                    if(event == GpsStatus.GPS_EVENT_STARTED){
                        notifyStarted(SystemGnssProvider.this);
                    }else if(event == GpsStatus.GPS_EVENT_STOPPED){
                        notifyStopped(SystemGnssProvider.this);
                    }else if(event == GpsStatus.GPS_EVENT_FIRST_FIX){
                        try{
                            // A SecurityException from the status read is logged and the last
                            // stored status, possibly null, is used; the null check below then
                            // skips the notification.
                            storeGpsStatus(SystemGnssProvider.this, ContextHolder.getInstance().getGpsStatus(getStoredGpsStatus(SystemGnssProvider.this)));
                        }catch (SecurityException e) {
                            Log.warnWithCause("sysgnssprd", "", e);
                        }
                        if(getStoredGpsStatus(SystemGnssProvider.this) != null){
                            notifyFirstFix(SystemGnssProvider.this, getStoredGpsStatus(SystemGnssProvider.this).getTimeToFirstFix());
                        }
                    }else if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS){
                        try{
                            storeGpsStatus(SystemGnssProvider.this, ContextHolder.getInstance().getGpsStatus(getStoredGpsStatus(SystemGnssProvider.this)));
                        }catch (SecurityException e) {
                            Log.warnWithCause("sysgnssprd", "", e);
                        }
                        if(getStoredGpsStatus(SystemGnssProvider.this) != null){

                            notifyGpsSatellites(SystemGnssProvider.this, getStoredGpsStatus(SystemGnssProvider.this).getSatellites());
                        }
                    }
                }
            };
        }

        // As with status, only one of the two NMEA listener kinds is built, matching the API
        // level.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            nmeaMessageListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    notifyNmea(SystemGnssProvider.this, timestamp, message);
                }
            };
        }else{
            nmeaListener = new GpsStatus.NmeaListener() {
                @Override
                public void onNmeaReceived(long timestamp, String s) {
                    notifyNmea(SystemGnssProvider.this, timestamp, s);
                }
            };
        }

        // Measurement and navigation-message callbacks exist only from API N; below it they stay
        // null and the matching register methods return false.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            measurementsCallback = new GnssMeasurementsEvent.Callback() {
                @Override
                public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                    // The event is converted only when an SDK measurement callback is stored; the
                    // same converted list and clock go to the callback and to EventReporter.
                    if(event!=null){
                        if(getMeasurementCallback(SystemGnssProvider.this)!=null){
                            List<GnssMeasurementData> list = convertMeasurements(SystemGnssProvider.this, event.getMeasurements());
                            GnssClockData gc = convertClock(SystemGnssProvider.this, event.getClock());

                            getMeasurementCallback(SystemGnssProvider.this).register(list, gc);

                            EventReporter.report(8L, gc, list);
                        }
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                    if(getMeasurementCallback(SystemGnssProvider.this)!=null){
                        getMeasurementCallback(SystemGnssProvider.this).onStatusChanged(status);
                    }
                }

            };
        }

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            navigationMessageCallback = new GnssNavigationMessage.Callback() {
                @Override
                public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
                    if(event!=null){
                        if(getNavMessageCallback(SystemGnssProvider.this)!=null){
                            getNavMessageCallback(SystemGnssProvider.this).start(convertNavMessage(SystemGnssProvider.this, event));
                        }
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                    if(getNavMessageCallback(SystemGnssProvider.this)!=null){
                        getNavMessageCallback(SystemGnssProvider.this).onStatusChanged(status);
                    }
                }

            };
        }
        // The current timeAlign (0 for a new instance) is the default, so without the config key
        // alignment stays off; locExtras defaults to 1, so extras keys are copied unless the
        // config says otherwise.
        timeAlign = CloudConfig.getInstance().getLong("timeAlign",timeAlign);
        recordScene = CloudConfig.getInstance().getString("sysrecscene", "");
        extrasEnabled = CloudConfig.getInstance().getInt("locExtras", 1) == 1;
    }

    /**
     * Static accessors like this let the anonymous listeners reach instance state; this one
     * returns what it stored so the caller can use the value directly.
     */
    public static GpsStatus storeGpsStatus(SystemGnssProvider systemGnssProvider, GpsStatus gpsStatus) {
        systemGnssProvider.gpsStatus = gpsStatus;
        return systemGnssProvider.gpsStatus;
    }

    public static GnssClockData convertClock(SystemGnssProvider systemGnssProvider, GnssClock gnssClock) {
        return systemGnssProvider.toClockInfo(gnssClock);
    }

    public static GnssNavigation convertNavMessage(SystemGnssProvider systemGnssProvider, GnssNavigationMessage gnssNavigationMessage) {
        return systemGnssProvider.toNavMessageInfo(gnssNavigationMessage);
    }

    public static LocationBase convertLocation(SystemGnssProvider systemGnssProvider, Location location) {
        return systemGnssProvider.toLocationInfo(location);
    }

    public static List<GnssMeasurementData> convertMeasurements(SystemGnssProvider systemGnssProvider, Collection<GnssMeasurement> collection) {
        return systemGnssProvider.toMeasurementList(collection);
    }

    public static void notifyStarted(SystemGnssProvider systemGnssProvider) {
        systemGnssProvider.notifyStartedInstance();
    }

    public static void notifyFirstFix(SystemGnssProvider systemGnssProvider, int timeToFirstFix) {
        systemGnssProvider.dispatchFirstFix(timeToFirstFix);
    }

    public static void notifyNmea(SystemGnssProvider systemGnssProvider, long timestamp, String s) {
        systemGnssProvider.dispatchNmea(timestamp, s);
    }

    public static void notifySatelliteStatus(SystemGnssProvider systemGnssProvider, GnssStatus gnssStatus) {
        systemGnssProvider.dispatchGnssStatus(gnssStatus);
    }

    public static void notifyGpsSatellites(SystemGnssProvider systemGnssProvider, Iterable<GpsSatellite> iterable) {
        systemGnssProvider.dispatchGpsSatellites(iterable);
    }

    public static void notifyStopped(SystemGnssProvider systemGnssProvider) {
        systemGnssProvider.notifyStoppedInstance();
    }

    public static GpsStatus getStoredGpsStatus(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.gpsStatus;
    }

    public static FixSink getMeasurementCallback(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.measurementCallback;
    }

    public static FixListener getNavMessageCallback(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.navMessageCallback;
    }

    public static GpsSource getGnssRequest(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.gnssRequest;
    }

    public static String getRecordScene(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.recordScene;
    }

    public static GpsSource getPassiveRequest(SystemGnssProvider systemGnssProvider) {
        return systemGnssProvider.passiveRequest;
    }

    /**
     * Returns 0 whatever counts are passed.
     */
    @Override
    public int getMaxSatellites(int svCount, int constellationBitMask) {
        return 0;
    }
    /**
     * Copies a platform GnssClock into GnssClockData; each optional field is copied only when the
     * platform reports it present and not NaN or a MIN_VALUE sentinel, and addFlag records which
     * ones were copied (8 bias, 16 bias uncertainty, 32 drift, 64 drift uncertainty, 256 and 128
     * the Q+ elapsed-realtime values, 4 full bias, 1 leap second, 2 time uncertainty).
     */
    public final GnssClockData toClockInfo(GnssClock src) {
        GnssClockData ret = new GnssClockData();
        try {
            // Below API N or with a null clock an empty record is returned rather than null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && src != null) {
                ret.contents = src.describeContents();
                if(src.hasBiasNanos() && !Double.isNaN(src.getBiasNanos())){
                    ret.addFlag(8);
                    ret.biasNanos = src.getBiasNanos();
                }

                if(src.hasBiasUncertaintyNanos() && !Double.isNaN(src.getBiasUncertaintyNanos())){
                    ret.addFlag(16);
                    ret.biasUncertaintyNanos = src.getBiasUncertaintyNanos();
                }

                if(src.hasDriftNanosPerSecond() && !Double.isNaN(src.getDriftNanosPerSecond())){
                    ret.addFlag(32);
                    ret.driftNanosPerSecond = src.getDriftNanosPerSecond();
                }

                if(src.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(src.getDriftUncertaintyNanosPerSecond())){
                    ret.addFlag(64);
                    ret.driftUncertaintyNanosPerSecond = src.getDriftUncertaintyNanosPerSecond();
                }
                // Elapsed-realtime fields exist on GnssClock only from API Q, hence the extra
                // level check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && src.hasElapsedRealtimeUncertaintyNanos() && !Double.isNaN(src.getElapsedRealtimeUncertaintyNanos())) {
                    ret.addFlag(256);
                    ret.elapsedRealtimeUncertaintyNanos = src.getElapsedRealtimeUncertaintyNanos();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && src.hasElapsedRealtimeNanos()) {
                    ret.addFlag(128);
                    ret.elapsedRealtimeNanos = src.getElapsedRealtimeNanos();
                }
                if(src.hasFullBiasNanos() && src.getFullBiasNanos() != Long.MIN_VALUE){
                    ret.addFlag(4);
                    ret.fullBiasNanos = src.getFullBiasNanos();
                }
                // Discontinuity count and timeNanos have no presence flag, so they are copied
                // unconditionally.
                ret.hardwareClockDiscontinuityCount = src.getHardwareClockDiscontinuityCount();
                if(src.hasLeapSecond() && src.getLeapSecond() != Integer.MIN_VALUE){
                    ret.addFlag(1);
                    ret.leapSecond = src.getLeapSecond();
                }
                ret.timeNanos = src.getTimeNanos();
                if(src.hasTimeUncertaintyNanos() && !Double.isNaN(src.getTimeUncertaintyNanos())){
                    ret.addFlag(2);
                    ret.timeUncertaintyNanos = src.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
        return ret;
    }

    /**
     * Copies the navigation message fields one to one; below API N, for a null message or on
     * failure, an empty GnssNavigation is returned.
     */
    public final GnssNavigation toNavMessageInfo(GnssNavigationMessage src) {
        GnssNavigation ret = new GnssNavigation();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && src != null) {
                ret.data = src.getData();
                ret.messageId = src.getMessageId();
                ret.status = src.getStatus();
                ret.submessageId = src.getSubmessageId();
                ret.svid = src.getSvid();
                ret.type = src.getType();
            }

        } catch (Throwable e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }

        return ret;
    }

    /**
     * Converts a platform Location into LocationBase and never returns null: if loc is null or a
     * getter throws, the Throwable is logged and the record is returned with whatever was set
     * before the failure.
     */
    public final LocationBase toLocationInfo(Location loc) {
        LocationBase lio = new LocationBase(LocationManager.GPS_PROVIDER,0,-999);
        try {
            lio.setLatitude(loc.getLatitude());
            lio.setLongitude(loc.getLongitude());
            lio.setTime(loc.getTime());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lio.setElapsedRealtimeNanos(loc.getElapsedRealtimeNanos());
                // The SDK clock value is treated as milliseconds, since it is multiplied by
                // 1000000 to become nanoseconds below.
                long curTime = SdkContext.getClock().now();
                // replace the fix time with the SDK clock when it is too far off
                if((timeAlign > 0 || timeAlign == -1) && Math.abs(curTime - loc.getElapsedRealtimeNanos()/1000000) / 1000 >= timeAlign){
                    lio.setElapsedRealtimeNanos(curTime * 1000000);
                }
                // Stores the SDK clock time at conversion alongside the fix.
                lio.putExtra("gnss_first_rec_time", curTime);
            }
            lio.setAltitude(loc.getAltitude());
            lio.setAccuracy(loc.getAccuracy());
            // Device-maker specific extras replace the record's extras when the matching vendor
            // provider has data.
            if (ManufacturerUtils.isXiaomi() && GpsLocationProvider.hasCachedData()) {
                lio.setExtras(GpsLocationProvider.getCachedData());
            }
            if (ManufacturerUtils.isVivo() && NetworkLocationProvider.hasExtras()) {
                lio.setExtras(NetworkLocationProvider.parseExtras(loc.getExtras()));
            }

            lio.setBearing(loc.getBearing());
            lio.setSpeed(loc.getSpeed());

            // Bearing, speed and vertical accuracy getters exist from API O only.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                lio.setBearingAccuracy(loc.getBearingAccuracyDegrees());
                lio.setSpeedAccuracy(loc.getSpeedAccuracyMetersPerSecond());
                lio.setVerticalAccuracy(loc.getVerticalAccuracyMeters());
            }
            Bundle bundle = loc.getExtras();
            if (bundle != null) {
                try {
                    int numSatellite = bundle.getInt("satellites", 0);
                    // The count is narrowed to byte, so values above 127 wrap (200 becomes -56); a
                    // missing key gives 0.
                    lio.putExtra("satelliteCount", (byte) numSatellite);
                    // Source type mapping: 128 maps to 768; otherwise a value with bit 2 set and
                    // bit 1 clear, such as 2 or 6, maps to 770; 3 or a missing key (-1) leaves the
                    // source type unchanged.
                    if (ManufacturerUtils.isHuawei() || ManufacturerUtils.isHonor()) {
                        int sourceType = bundle.getInt("SourceType", -1);
                        if (sourceType == 128) {
                            lio.setSourceType(768);
                        } else {
                            if ((sourceType & 2) == 2 && (sourceType & 1) != 1) {
                                lio.setSourceType(770);
                            }
                        }
                    }
                    if (this.extrasEnabled) {
                        // Builds "oe_<key>#" for every extras key, e.g. keys satellites and
                        // SourceType give "oe_satellites#oe_SourceType#", cut to at most 1000
                        // characters.
                        StringBuilder sb = new StringBuilder();
                        for (String s : bundle.keySet()) {
                            sb.append("oe_").append(s).append("#");
                        }
                        String tmp = sb.toString();
                        if (!LocationStrings.isEmpty(tmp)) {
                            lio.putExtra("extrasKeys", tmp.length() > 1000 ? tmp
                                    .substring(0, 1000) : tmp);
                        }
                    }
                } catch (Exception e) {
                    Log.warnWithCause("sysgnssprd", "", e);
                }
            }
            // Set last, so if an earlier step threw, the mock flag is never written.
            lio.setFlags(MockLocationChecker.isMock(loc) ? 0x1 : 0x0);
        } catch (Throwable e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
        return lio;
    }

    /**
     * Builds one GnssMeasurementData per measurement in iteration order; below API N or for a null
     * collection the list is empty, and a failure mid-loop returns the items added so far.
     */
    public final List<GnssMeasurementData> toMeasurementList(Collection<GnssMeasurement> list) {
        List<GnssMeasurementData> ret = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && list != null) {
                Iterator<GnssMeasurement> it = list.iterator();
                while (it.hasNext()) {
                    GnssMeasurementData app = new GnssMeasurementData();
                    GnssMeasurement gm = it.next();
                    app.contents = gm.describeContents();
                    if(gm.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE){
                        app.accumulatedDeltaRangeMeters = gm.getAccumulatedDeltaRangeMeters();
                    }
                    app.accumulatedDeltaRangeState = gm.getAccumulatedDeltaRangeState();
                    if(gm.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE){
                        app.accumulatedDeltaRangeUncertaintyMeters = gm.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    // Presence flags used here: 8192 AGC level (API O+), 512 carrier frequency,
                    // 1024 carrier cycles, 2048 carrier phase, 4096 phase uncertainty, 16384 code
                    // type (API Q+), 1 SNR.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && gm.hasAutomaticGainControlLevelDb() && !Double.isNaN(gm.getAutomaticGainControlLevelDb())) {
                        app.addFlag(8192);
                        app.automaticGainControlLevelDb = gm.getAutomaticGainControlLevelDb();
                    }
                    if(gm.hasCarrierFrequencyHz() && !Float.isNaN(gm.getCarrierFrequencyHz())){
                        app.addFlag(512);
                        app.carrierFrequencyHz = gm.getCarrierFrequencyHz();
                    }
                    if(gm.hasCarrierCycles() && gm.getCarrierCycles() != Long.MIN_VALUE){
                        app.addFlag(1024);
                        app.carrierCycles = gm.getCarrierCycles();
                    }
                    if(gm.hasCarrierPhase() && !Double.isNaN(gm.getCarrierPhase())){
                        app.addFlag(2048);
                        app.carrierPhase = gm.getCarrierPhase();
                    }
                    if(gm.hasCarrierPhaseUncertainty() && !Double.isNaN(gm.getCarrierPhaseUncertainty())){
                        app.addFlag(4096);
                        app.carrierPhaseUncertainty = gm.getCarrierPhaseUncertainty();
                    }

                    if(gm.getCn0DbHz() != Double.MIN_VALUE){
                        app.cn0DbHz = gm.getCn0DbHz();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && gm.hasCodeType()) {
                        app.addFlag(16384);
                        // A code type of "UNKNOWN" is stored as "0"; any other value is copied as
                        // is.
                        app.codeType = ("UNKNOWN".equals(gm.getCodeType())) ? "0" : gm.getCodeType();
                    }

                    app.constellationType = gm.getConstellationType();
                    app.multipathIndicator = gm.getMultipathIndicator();
                    if(gm.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE){
                        app.pseudorangeRateMetersPerSecond = gm.getPseudorangeRateMetersPerSecond();
                    }
                    if(gm.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE){
                        app.pseudorangeRateUncertaintyMetersPerSecond = gm.getPseudorangeRateUncertaintyMetersPerSecond();
                    }
                    // Received SV time, state, svid and time offset have no presence check and are
                    // copied directly.
                    app.receivedSvTimeNanos = gm.getReceivedSvTimeNanos();
                    app.receivedSvTimeUncertaintyNanos = gm.getReceivedSvTimeUncertaintyNanos();
                    if(gm.hasSnrInDb() && !Double.isNaN(gm.getSnrInDb())){
                        app.addFlag(1);
                        app.snrInDb = gm.getSnrInDb();
                    }

                    app.state = gm.getState();

                    app.svid = gm.getSvid();

                    app.timeOffsetNanos = gm.getTimeOffsetNanos();

                    ret.add(app);
                }
            }
        } catch (Throwable e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
        return ret;
    }

    /**
     * Order matters: the GPS request is removed first, the measurement flag is read before
     * unregisterMeasurements clears it, and only then are updates and measurements requested again
     * on the SDK looper.
     */
    @Override
    public void resetRequests() {
        // With no stored request, removeUpdates still runs, then reading the null source throws
        // inside the try, so the method logs and returns false without clearing gnssActive.
        stopGnssRequest(gnssRequest);

        boolean needReRegisterMeasurements = measurementRegistered;
        unregisterMeasurements(measurementCallback);

        if (gnssRequest != null) {
            requestGnssUpdates(gnssRequest, SdkContext.getLooper());
        }
        if (needReRegisterMeasurements && measurementCallback != null) {
            registerMeasurements(measurementCallback, SdkContext.getLooper());
        }
    }

    /**
     * Forwarded only when a satellite status callback was registered; otherwise the first-fix time
     * is dropped.
     */
    public final void dispatchFirstFix(final int timeToFirstFix) {
        if(statusCallback!=null){
            statusCallback.onFirstFix(timeToFirstFix);
        }
    }

    public final void dispatchSatellites(final int used, final float cn0, final List<GnssSettings> list) {
        if(statusCallback!=null){
            statusCallback.onSatelliteChanged(used, cn0, list);

            // The event report happens only when a status callback is present.
            EventReporter.report(16L, used, cn0, list);
        }
    }

    public final void dispatchNmea(final long tm, final String s) {
        if (nmeaCallback != null) {
            nmeaCallback.onNmeaReceived(tm, s);
        }
    }

    /**
     * Converts an N+ GnssStatus into a GnssSettings list plus the used-in-fix count and average
     * C/N0; an empty status (count 0) sends nothing.
     */
    public final void dispatchGnssStatus(final GnssStatus status) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (status != null) {
                    int count = status.getSatelliteCount();
                    if(count==0){
                        return;
                    }
                    List<GnssSettings> list = new ArrayList<>();
                    float sumSnr = 0;
                    int usedCount = 0;
                    int snrCount = 0;
                    for (int i = 0; i < count; ++i) {
                        float CarrierFrequencyHz = 0;
                        boolean hasCarrierFrequencyHz = false;
                        // Carrier frequency is read only from API O; below it every entry gets
                        // false and 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            hasCarrierFrequencyHz = status.hasCarrierFrequencyHz(i);
                            CarrierFrequencyHz = status.getCarrierFrequencyHz(i);
                        }
                        GnssSettings setting = new GnssSettings(status.getConstellationType(i), status.getSvid(i), status.getCn0DbHz(i), status.usedInFix(i), status.getElevationDegrees(i), status.getAzimuthDegrees(i), status.hasEphemerisData(i), status.hasAlmanacData(i), hasCarrierFrequencyHz, CarrierFrequencyHz);
                        list.add(setting);
                        if (status.usedInFix(i)) {
                            usedCount++;
                        }

                        if (status.getCn0DbHz(i) > 0) {
                            sumSnr += status.getCn0DbHz(i);
                            snrCount++;
                        }
                    }
                    // Only positive C/N0 values are averaged: 30, 40 and 0 give 70/2 = 35; when
                    // none is positive the sum, 0, is sent.
                    float avgSnr = snrCount == 0 ? sumSnr : (float) (sumSnr / snrCount);
                    dispatchSatellites(usedCount, avgSnr, list);
                }
            }
        } catch (Exception e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
    }

    /**
     * Pre-N counterpart of dispatchGnssStatus; null entries are skipped, constellation type is
     * passed as 0 and carrier frequency as absent.
     */
    public final void dispatchGpsSatellites(final Iterable<GpsSatellite> list) {
        if (list == null) {
            return;
        }
        try {
            List<GnssSettings> result = new ArrayList<>();
            float sumSnr = 0;
            int usedCount = 0;
            int snrCount = 0;
            for (GpsSatellite sat : list) {
                if (sat == null) {
                    continue;
                }
                GnssSettings os = new GnssSettings(0, sat.getPrn(), sat.getSnr(), sat.usedInFix(), sat.getElevation(), sat.getAzimuth(), sat.hasEphemeris(), sat.hasAlmanac(), false, 0);
                result.add(os);

                if (sat.usedInFix()) {
                    usedCount++;
                }
                if (sat.getSnr() > 0) {
                    sumSnr += sat.getSnr();
                    snrCount++;
                }
            }
            // Same averaging as dispatchGnssStatus: SNRs 20, 0 and 28 give 48/2 = 24.
            float avgSnr = snrCount == 0 ? sumSnr : (float) (sumSnr / snrCount);
            dispatchSatellites(usedCount, avgSnr, result);
        } catch (Exception e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }

    }

    /**
     * Clears the registered flag first, so it is false even if unregistering throws; the result is
     * true in every case.
     */
    @Override
    public boolean unregisterMeasurements(FixSink callback) {
        measurementRegistered = false;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N && measurementsCallback != null) {
            try {
                ContextHolder.getInstance().unregisterGnssMeasurementsCallback(measurementsCallback);
                Log.info("sysgnssprd", "remove rgm");
            } catch (Exception e) {
                Log.warnWithCause("sysgnssprd", "", e);
            }
        }
        return true;
    }

    /**
     * Without fine location the callback is not stored and false is returned; otherwise the result
     * is the platform registration result, false when the platform callback is absent or
     * registration throws.
     */
    @Override
    public boolean registerMeasurements(FixSink callback, AppContext context) {
        boolean ret = false;
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.error("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }
        measurementCallback = callback;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N && measurementsCallback != null) {
            try {
                // From API S, with the cloud flag set, full-tracking measurements are requested
                // and delivered on the executor; otherwise the plain registration delivers on
                // handler.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && CloudConfig.getInstance().getBoolean("gnss_full_tracking", false)) {
                    GnssMeasurementRequest.Builder builder = new GnssMeasurementRequest.Builder();
                    builder.setFullTracking(true);
                    ret = ContextHolder.getInstance().registerGnssMeasurementsCallback(builder.build(), ExecutorHolder.getExecutor(), measurementsCallback);
                    measurementRegistered = true;
                    Log.info("sysgnssprd", "request rgm full");
                } else {
                    measurementRegistered = true;
                    ret = ContextHolder.getInstance().registerGnssMeasurementsCallback(measurementsCallback, handler);
                    Log.info("sysgnssprd", "request rgm");
                }
            } catch (Exception e) {
                Log.warnWithCause("sysgnssprd", "", e);
            }
        }
        return ret;
    }

    /**
     * Always returns true; a failing unregister is only logged.
     */
    @Override
    public boolean unregisterNavMessages(FixListener callback) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N && navigationMessageCallback != null) {
            try {
                ContextHolder.getInstance().unregisterGnssNavigationMessageCallback(navigationMessageCallback);
            } catch (Exception e) {
                Log.warnWithCause("sysgnssprd", "", e);
            }
        }
        return true;
    }

    /**
     * Stores the callback before registering, so navigation messages reach it as soon as the
     * platform listener fires on handler.
     */
    @Override
    public boolean registerNavMessages(FixListener callback, AppContext context) {
        boolean ret = false;
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.error("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }
        navMessageCallback = callback;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N && navigationMessageCallback != null) {
            try {
                ret = ContextHolder.getInstance().registerGnssNavigationMessageCallback(navigationMessageCallback, handler);
            } catch (Exception e) {
                Log.warnWithCause("sysgnssprd", "", e);
            }
        }
        return ret;
    }

    /**
     * gnssActive is cleared only after removeUpdates and the log write both succeed.
     */
    @Override
    public boolean stopGnssRequest(GpsSource source) {
        boolean ret = false;
        try {
            ContextHolder.getInstance().removeUpdates(gnssListener);
            LogDispatcher.writeImmediate(110143, ("system gps remove:" + source.getTime() + "," + source.getSpeed()).getBytes());
            ret = true;
            gnssActive = false;
        } catch (Exception exc) {
            Log.warnWithCause("sysgnssprd", "system gps remove error", exc);
        }
        return ret;
    }


    /**
     * Either fine or coarse permission is enough; the source is stored before the request, so it
     * stays set even if the request throws.
     */
    @Override
    public boolean requestPassiveUpdates(GpsSource source, AppContext context) {
        boolean ret = false;

        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.error("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        }
        passiveRequest = source;

        try {
            // The source's time and speed values fill the minimum-time and minimum-distance
            // arguments, and updates arrive on the handler thread for the given context.
            ContextHolder.getInstance().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, source.getTime(), (float) source.getSpeed(), passiveListener, ExecutorHolder.getLooper(ExecutorHolder.getHandlerThread(context)));
            LogDispatcher.writeImmediate(110144, "1".getBytes());
            ret = true;
        } catch (Exception exc) {
            Log.warnWithCause("sysgnssprd", "", exc);
        }
        return ret;
    }

    /**
     * Removes whichever NMEA listener kind this API level built; below N the call goes through
     * reflection by method name, and the result is true regardless of failures.
     */
    @Override
    public boolean removeNmeaCallback(NmeaListener callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (nmeaMessageListener != null) {
                try {
                    ContextHolder.getInstance().removeNmeaListener(nmeaMessageListener);
                } catch (Exception e) {
                    Log.warnWithCause("sysgnssprd", "", e);


                }
            }
        } else {
            if (nmeaListener != null) {
                try {
                    ReflectUtil.invokeMethod(ContextHolder.getInstance(), "removeNmeaListener", nmeaListener);
                } catch (Exception e) {
                    Log.warnWithCause("sysgnssprd", "", e);


                }
            }
        }
        return true;
    }

    /**
     * Below N the result is true when the reflective addNmeaListener call does not throw; from N
     * it is the platform's own return value.
     */
    @Override
    public boolean addNmeaCallback(NmeaListener callback, AppContext context) {
        boolean ret = false;
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.error("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        }
        nmeaCallback = callback;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (nmeaMessageListener != null) {
                try {
                    ret = ContextHolder.getInstance().addNmeaListener(nmeaMessageListener, handler);
                } catch (Exception e) {
                    Log.warnWithCause("sysgnssprd", "", e);
                }
            }
        } else {
            if (nmeaListener != null) {
                try {
                    ReflectUtil.invokeMethod(ContextHolder.getInstance(), "addNmeaListener", nmeaListener);
                    ret = true;
                } catch (Exception e) {
                    Log.warnWithCause("sysgnssprd", "", e);
                }
            }
        }
        return ret;
    }

    /**
     * Removes the status listener matching the API level; always returns true, logging any
     * failure.
     */
    @Override
    public boolean unregisterSatelliteStatus(SatelliteListener callback) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (gnssStatusCallback != null) {
                    ContextHolder.getInstance().unregisterGnssStatusCallback(gnssStatusCallback);
                }
            } else {
                if (gpsStatusListener != null) {
                    ContextHolder.getInstance().removeGpsStatusListener(gpsStatusListener);
                }
            }
        } catch (Exception e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
        return true;
    }

    /**
     * Stores the callback, then registers the API-level status listener; from N a new Handler on
     * the SDK handler thread is created for each registration.
     */
    @Override
    public boolean registerSatelliteStatus(SatelliteListener callback, AppContext context) {
        boolean ret = false;
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.error("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }
        statusCallback = callback;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (gnssStatusCallback != null) {
                    ret = ContextHolder.getInstance().registerGnssStatusCallback(gnssStatusCallback, new Handler(ExecutorHolder.getLooper(ExecutorHolder.getHandlerThread(SdkContext.getContext()))));
                }
            } else {
                if (gpsStatusListener != null) {
                    ret = ContextHolder.getInstance().addGpsStatusListener(gpsStatusListener);
                }
            }
        } catch (Exception e) {
            Log.warnWithCause("sysgnssprd", "", e);
        }
        return ret;
    }


    /**
     * Any exception while checking the GPS provider is reported and treated as disabled.
     */
    @Override
    public boolean isGpsProviderEnabled() {
        try {
            return ContextHolder.getInstance().isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.reportException(e);
            return false;
        }
    }

    /**
     * Reflects the last successful requestGnssUpdates or stopGnssRequest, not whether fixes are
     * actually arriving.
     */
    @Override
    public boolean isGnssActive() {
        return gnssActive;
    }

    /**
     * Removing passive updates does not clear passiveRequest; passiveListener keeps using it if
     * updates resume.
     */
    @Override
    public boolean stopPassiveRequest(GpsSource source) {
        boolean ret = false;
        try {
            ContextHolder.getInstance().removeUpdates(passiveListener);
            LogDispatcher.writeImmediate(110144, "2".getBytes());
            ret = true;
        } catch (Exception exc) {
            Log.warnWithCause("sysgnssprd", "", exc);
        }
        return ret;
    }

    /**
     * Same permission rule as requestPassiveUpdates; gnssActive becomes true only after the
     * request and its log write succeed.
     */
    @Override
    public boolean requestGnssUpdates(GpsSource source, AppContext context) {
        boolean ret = false;

        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.error("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        }
        gnssRequest = source;
        try {
            ContextHolder.getInstance().requestLocationUpdates(LocationManager.GPS_PROVIDER, source.getTime(), (float) source.getSpeed(), gnssListener, ExecutorHolder.getLooper(ExecutorHolder.getHandlerThread(context)));
            LogDispatcher.writeImmediate(110143, ("system gps request:" + source.getTime() + "," + source.getSpeed()).getBytes());
            ret = true;
            gnssActive = true;
        } catch (Exception exc) {
            Log.warnWithCause("sysgnssprd", "system gps request error", exc);
        }
        return ret;
    }


    /**
     * Repeats the constructor's vendor-provider selection, in the same order, posting another
     * start for the first matching branch.
     */
    @Override
    public void postInitTask() {
        if (ManufacturerUtils.isXiaomi() && GpsLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GpsLocationProvider.start();
                }
            });
        } else if (ManufacturerUtils.isVivo() && NetworkLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetworkLocationProvider.start();
                }
            });
        } else if (ManufacturerUtils.isHuawei() && PassiveLocationProvider.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PassiveLocationProvider.start();
                }
            });
        } else if (LocationProviderChecker.isSupported() && LocationProviderChecker.isAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LocationProviderChecker.start();
                }
            });
        }
    }


    @Override
    public Object[] getExtraData() {
        return null;
    }

    /**
     * Satellite lists are pushed to statusCallback by dispatchSatellites rather than kept here,
     * and this getter returns null.
     */
    @Override
    public List<GnssSettings> getSatelliteList() {
        return null;
    }


    public final void notifyStartedInstance() {
        if (statusCallback != null) {
            statusCallback.onStarted();
        }
    }


    /**
     * Reads the field once into a local so the null check and the call use the same reference even
     * if statusCallback is reassigned meanwhile.
     */
    public final void notifyStoppedInstance() {
        SatelliteListener satelliteListener = statusCallback;
        if (satelliteListener != null) {
            satelliteListener.onStopped();
        }
    }

}
