/*
 * Builds one Robolectric device for the location SDK in each test. The constructor clears the
 * SDK's process-wide singletons, sets the permissions and the privacy flags, and turns location
 * and GPS on. start or startNetwork then creates the client, and its listener appends every
 * callback to results. Tests feed GNSS fixes, satellites, cells, WiFi and connectivity through
 * Robolectric shadows of the system services. They call run so that the main looper and the SDK's
 * own threads advance together. A host must be built before any other setup call, because its
 * freshProcess would wipe what an earlier call stored.
 */
package app.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.cache.AgeTracker;
import app.cloud.config.CloudConfig;
import app.gnss.GnssRestrictor;
import app.httpdns.GnssSatelliteManager;
import app.httpdns.LocationServiceAdapter;
import app.httpdns.NetLocationProvider;
import app.iod.JumpDetector;
import app.iod.NmeaInsDetector;
import app.keyvalue.KeyValueFactory;
import app.location.client.LocationClient;
import app.location.core.LocationCenter;
import app.location.core.SwitchConfig;
import app.location.sdk.fusion.LocationEngine;
import app.offline.core.MiniOfflineDatabase;
import app.offline.core.MiniOfflineManager;
import app.sdk.core.module.manager.ModuleManager;
import app.service.locator.GnssProvider;
import d.a.c.o.SdkContext;
import app.service.locator.HeadingProvider;
import app.service.locator.WifiProvider;
import app.telemetry.wrap.StatsLauncher;
import app.telemetry.wrap.StrategyController;
import d.a.c.o.guard.GuardManager;
import device.identity.cursor.DbRegistry;
import location.discern.DiscernManager;
import offline.schema.MacRegistry;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The location SDK in its host, as the example and the test use it: Robolectric's LocationManager
 * plays the device's GNSS (its fixes are fed by hand), the application's permissions are granted
 * or not, and the client runs with a listener that keeps what it gets.
 */
public class LocateHost {
    /**
     * The one application of the test's Robolectric environment; every system service the host
     * shadows comes from it, so the client and the feeds see the same devices.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The listener runs on the SDK's threads while the test thread reads, and a copy-on-write list
     * lets both happen without locking; its size counts every callback, fixes and errors alike.
     */
    public final List<AMapLocation> results = new CopyOnWriteArrayList<>();
    /**
     * Null until start or startNetwork; each of them replaces it with a new client without
     * stopping an earlier one.
     */
    public AMapLocationClient client;

    /**
     * permission grants or denies fine and coarse location together; privacy goes to both privacy
     * calls, so false means neither shown nor agreed.
     */
    public LocateHost(boolean permission, boolean privacy) {
        // Runs first so the permission and privacy state set below lands on cleared singletons
        // rather than on those of an earlier host.
        freshProcess();
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // what BsApplication does once the user has agreed to the privacy policy
        AMapLocationClient.updatePrivacyShow(app, privacy, privacy);
        AMapLocationClient.updatePrivacyAgree(app, privacy);
        // Location and the GPS provider are on in every case, so a host without permission differs
        // from the others only in the permission.
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Robolectric runs the tests of a class in one JVM: each host gets what a new process would
     * have, none of the SDK's singletons (and threads) of an earlier one.
     */
    public static void freshProcess() {
        LocationClient client = LocationClient.instance;
        if (client != null && client.workThread != null) {
            // The old work thread is stopped before its instance is dropped, because once the
            // field is null nothing can reach the thread and it would keep running into the next
            // test; quitSafely lets messages already due finish first.
            client.workThread.quitSafely();
        }
        LocationClient.instance = null;
        LocationServiceAdapter adapter = LocationServiceAdapter.instance;
        if (adapter != null) {
            // quit, unlike the quitSafely above, discards the notify thread's pending messages as
            // well.
            adapter.notifyThread.quit();
        }
        LocationServiceAdapter.instance = null;
        // These providers' singletons are kept and only their held value is cleared, so a new host
        // starts with no last GNSS, WiFi or heading reading.
        GnssProvider.getInstance().value = null;
        WifiProvider.getInstance().value = null;
        HeadingProvider.getInstance().value = null;
        GuardManager.instance = null;
        NmeaInsDetector.sInstance = null;
        GnssRestrictor.instance = null;
        AgeTracker.instance = null;
        LocationCenter.commandHandler = null;
        // The listener list is cleared rather than replaced, so a reference to it held elsewhere
        // stays the same list.
        LocationCenter.listeners.clear();
        NetLocationProvider.lastLocation = null;
        NetLocationProvider.cachedGeoLocation = null;
        GnssSatelliteManager.instance = null;
        JumpDetector.sInstance = null;
        SwitchConfig.store = null;
        CloudConfig.getInstance().cache = null;
        // The offline engine is stopped before it is dropped, for the same reason as the work
        // thread above.
        if (LocationEngine.offline != null) {
            LocationEngine.offline.stop();
            LocationEngine.offline = null;
        }
        DbRegistry.instances.clear();
        MiniOfflineDatabase.instance = null;
        MiniOfflineManager.instance = null;
        MacRegistry.instance = null;
        StatsLauncher.reporter = null;
        StrategyController.instance = null;
        CloudConfig.getInstance().entries.clear();
        // A new LogModule instance, so no log state of an earlier host carries over to this one.
        ModuleManager.LOG_SINK = new ModuleManager.LogModule();
    }

    /** The cloud config the device holds from an earlier start, stored as CloudUpdater stores one. */
    public void savedCloudConfig(String json) throws JSONException {
        // Call this after the constructor, whose freshProcess clears CloudConfig's cache and
        // entries; the SDK context and its key-value store are set up before the JSON goes in, and
        // a string that is not a JSON object throws JSONException.
        SdkContext.init(app);
        SdkContext.registerKeyValue(new KeyValueFactory());
        CloudConfig.getInstance().setJson(new JSONObject(json));
    }

    /** The discern manager (one a process) on this client's thread, once the client has started. */
    public DiscernManager discernManager() {
        // Rebinds the one shared instance to SdkContext's looper and a messenger on it, so a
        // second call rebinds the same object that earlier callers hold.
        DiscernManager discern = DiscernManager.getInstance();
        discern.context = SdkContext.getLooper();
        discern.locator = SdkContext.getHandlerFactory().createMessenger(discern.context, null);
        return discern;
    }

    /** A client on the device's GNSS, fixes every second, no address. */
    public void start() {
        start(false);
    }

    /** The same, with the device's sensors (heading and pressure) on or off. */
    public void start(boolean sensors) {
        client = new AMapLocationClient(app);
        // LocateTest expects the fed coordinates back to within 1e-9 degrees under
        // setOffset(false).
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors)
                .setInterval(1000)
                .setNeedAddress(false)
                .setOffset(false)
                .setSensorEnable(sensors);
        client.setLocationOption(option);
        // Set before startLocation, so a callback raised by the start itself, such as the privacy
        // error, already reaches results.
        client.setLocationListener(results::add);
        client.startLocation();
    }

    /** A client on the network (cells and WiFi), a fix every two seconds, with the address. */
    public void startNetwork() {
        client = new AMapLocationClient(app);
        client.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                .setInterval(2000)
                .setNeedAddress(true)
                .setOffset(false));
        client.setLocationListener(results::add);
        client.startLocation();
    }

    /**
     * The phone's cells and WiFi: the LTE cell it is registered on (MCC 460, MNC 00, TAC 4136, CI
     * 123456) and a GSM neighbour (LAC 4301, CID 20671); a scan of three access points
     * (c8:3a:35:12:34:56 at -50 dBm, c8:3a:35:12:34:57 at -62, ec:26:ca:00:11:22 at -75), connected
     * to the first.
     */
    public void feedCellsAndWifi() {
        // "46000" is the registered LTE cell's MCC and MNC written together, in the form
        // getNetworkOperator reports.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("46000");
        // Both cells carry the current elapsed-realtime stamp. Only the LTE cell is registered,
        // and NetworkLocateTest expects it as the main cell, with the GSM cell second in the list.
        shadowOf(telephony).setAllCellInfo(Arrays.<CellInfo>asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setTimeStampNanos(SystemClock.elapsedRealtimeNanos())
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4136).setCi(123456).build())
                        .build(),
                CellInfoGsmBuilder.newBuilder().setRegistered(false)
                        .setTimeStampNanos(SystemClock.elapsedRealtimeNanos())
                        .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("460").setMnc("00").setLac(4301).setCid(20671).build())
                        .build()));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        String[] bssids = {"c8:3a:35:12:34:56", "c8:3a:35:12:34:57", "ec:26:ca:00:11:22"};
        int[] levels = {-50, -62, -75};
        List<ScanResult> scan = new ArrayList<>();
        // Builds one scan result for each index of the two parallel arrays, all on 2412 MHz; the
        // scan SSIDs are written with quotes while the connection below uses ap0 without them.
        for (int i = 0; i < bssids.length; i++) {
            scan.add(new WifiScanResultBuilder().setBssid(bssids[i]).setSsid("\"ap" + i + "\"").setRssi(levels[i])
                    .setFrequency(2412).build());
        }
        shadowOf(wifi).setScanResults(scan);
        // The connection repeats the first scan entry's BSSID and level, which NetworkLocateTest
        // checks as the connected main access point.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setBSSID(bssids[0]);
        shadowOf(connection).setSSID("ap0");
        shadowOf(connection).setRssi(levels[0]);
        shadowOf(wifi).setConnectionInfo(connection);
    }

    /** The device's network: WiFi, connected, or none. */
    public void wifiNetwork(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection; otherwise the
        // network is a connected, available WiFi network of subtype 0.
        shadowOf(connectivity).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** One GNSS fix from the device. */
    public void feed(double latitude, double longitude, float accuracy, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        // time is what the listener's fix reports back, and assertFix compares it exactly; the
        // elapsed-realtime stamp is always taken now from the shadowed clock.
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The device's GNSS status: that many GPS satellites, all used in the fix. */
    public void feedSatellites(int count) {
        GnssStatus.Builder status = new GnssStatus.Builder();
        // Satellites get svid 1 to count, C/N0 30+i, elevation 45 and azimuth 30·i; for a count of
        // 6 that is C/N0 31 to 36 and azimuths 30 to 180. All have ephemeris and almanac and are
        // used in the fix, with no carrier frequency and no baseband C/N0.
        for (int i = 1; i <= count; i++) {
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f + i, 45f, 30f * i, true, true, true, false, 0f, false, 0f);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(status.build());
    }

    /** Lets the app's and the SDK's threads run for a while of the device's time. */
    public void run(long millis) {
        // end is on the shadowed uptime clock, which moves only when idleFor moves it; each pass
        // advances it 100 ms, so run(3000) takes 30 passes.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real 20 ms sleep gives the SDK's background threads time to handle what the
                // looper pass posted, so run(3000) sleeps about 600 ms of real time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early, leaving the clock short of end.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs the tasks that fall due exactly at end.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
