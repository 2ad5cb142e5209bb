/*
 * Answers point questions about the device by asking Android system services on each call, caching
 * nothing, and gives false, 0, -1 or "" when the context or a service is missing. One instance
 * serves every caller, and its module getters return that instance itself. Besides these queries
 * it keeps a single broadcast receiver, shared by all registered sinks, which turns system state
 * broadcasts into flag callbacks posted to each sink's looper.
 */
package d.a.c.o;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.location.sdk.core.api.recording.JsonSink;
import app.location.sdk.core.thread.LooperContext;

import app.gnss2.GnssSettings;
import app.header.HeaderConfig;

/**
 * The device's state as the SDK's parts read it from the platform: location permissions and
 * settings, radios, screen and power, the SIM's operator and the network. The parts reach it
 * under several names (modules, telephony, device monitor, location settings); each of those
 * hands out this one object.
 */
public class DeviceState {

    /**
     * The instance handed out by SdkContext's getters and by this class's own module getters.
     */
    static final DeviceState INSTANCE = new DeviceState();

    public DeviceState getDeviceModule() {
        return this;
    }

    public DeviceState getAppModule() {
        return this;
    }

    public DeviceState getPowerModule() {
        return this;
    }

    public DeviceState getNetworkModule() {
        return this;
    }

    public DeviceState getNetworkMonitor() {
        return this;
    }

    public DeviceState getSimInfo() {
        return this;
    }

    /** The SDK's header settings (platform, product, ...). */
    public HeaderConfig getHeaderConfig() {
        // Builds a new HeaderConfig on each call rather than keeping one.
        return new HeaderConfig();
    }

    /** Whether mobile data is on. */
    public boolean isDataEnabled() {
        TelephonyManager manager = service(Context.TELEPHONY_SERVICE);
        try {
            // A SecurityException from the telephony service is reported as data off rather than
            // passed on to the caller.
            return manager != null && manager.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The GNSS registry: its satellites. */
    public app.location.api.gps.LocationProvider getGnssModule() {
        // Goes through SdkContext.getServices(), which is null until the location components are
        // registered, so a call before then throws NullPointerException.
        return SdkContext.getServices().getLocationProvider();
    }

    private static Context context() {
        return SdkContext.getContext();
    }

    private static boolean granted(String permission) {
        Context context = context();
        // Checks the permission for this process's own pid and uid; the result is false while the
        // SDK has no context yet.
        return context != null
                && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static <T> T service(String name) {
        Context context = context();
        // T is inferred from the variable the result is assigned to; naming the wrong manager type
        // for a service name fails with ClassCastException at that assignment, not here.
        @SuppressWarnings("unchecked")
        T service = context == null ? null : (T) context.getSystemService(name);
        return service;
    }

    public boolean isLocationAuthorized() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean isLocationDenied() {
        return !isLocationAuthorized();
    }

    public boolean isPreciseAuthorized() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Location allowed while the app is in the background too. */
    public boolean isAlwaysAuthorized() {
        // Before API 29 there is no separate background permission, so any foreground grant
        // counts: on API 28 with only coarse location granted this is true.
        return Build.VERSION.SDK_INT >= 29 ? granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) : isLocationAuthorized();
    }

    public boolean isBackgroundAuthorized() {
        return isAlwaysAuthorized();
    }

    /** The device's location setting. */
    public boolean isEnabled() {
        LocationManager manager = service(Context.LOCATION_SERVICE);
        // From API 28 the single location switch is read; on earlier versions location counts as
        // on when either the GPS or the network provider is enabled.
        return manager != null && (Build.VERSION.SDK_INT >= 28 ? manager.isLocationEnabled()
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean isRunning() {
        return isEnabled();
    }

    public boolean isGpsEnabled() {
        LocationManager manager = service(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isAirplaneMode() {
        Context context = context();
        // The setting defaults to 0 when it is absent, so a missing value reads as airplane mode
        // off.
        return context != null && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isScreenOn() {
        PowerManager manager = service(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    /** 1 while the battery saver is on, else 0. */
    public int getPowerMode() {
        PowerManager manager = service(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode() ? 1 : 0;
    }

    public boolean isWifiEnabled() {
        WifiManager manager = service(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter gives null on a device without Bluetooth, which reads as off.
        return adapter != null && adapter.isEnabled();
    }

    /** The SIM's network operator (MCC+MNC), "" without one. */
    public String getOperator() {
        TelephonyManager manager = service(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /** The active network: 1 WiFi, 2 mobile, 0 another kind, -1 none. */
    public int getNetworkClass() {
        ConnectivityManager manager = service(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, or a network that isn't connected yet all give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 0;
        }
    }

    /** The active network as the offline downloader and the status read it: 2 WiFi, 1 mobile, 0 none or another kind. */
    public int getType() {
        int kind = getNetworkClass();
        // Swaps the codes of getNetworkClass: WiFi 1 becomes 2 and mobile 2 becomes 1, while
        // another kind (0) and none (-1) both become 0.
        return kind == 1 ? 2 : kind == 2 ? 1 : 0;
    }

    public boolean isSimReady() {
        TelephonyManager manager = service(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Both WiFi and Bluetooth scans run while their radios are off. */
    public boolean isFullScan() {
        return scanAlways("wifi_scan_always_enabled") && scanAlways("ble_scan_always_enabled");
    }

    /** One of them does. */
    public boolean isPartialScan() {
        return scanAlways("wifi_scan_always_enabled") || scanAlways("ble_scan_always_enabled");
    }

    private static boolean scanAlways(String setting) {
        Context context = context();
        // Only the value 1 counts as on; an absent setting reads as 0.
        return context != null && Settings.Global.getInt(context.getContentResolver(), setting, 0) == 1;
    }

    /**
     * The sinks told of the device's state changes, each on its looper, by flag: 1 the GPS
     * provider, 8 airplane mode, 16 the battery saver, 128 the screen, 256 the location setting.
     * A sink's getTimestamp is the mask of the flags it wants.
     */
    public final Map<JsonSink, LooperContext> statusSinks = new ConcurrentHashMap<>();
    public BroadcastReceiver statusReceiver;

    /**
     * Every call stores the sink, replacing its looper if it was already registered, but the
     * receiver is created and registered only once, on the first call that finds a context. A sink
     * added while the context is null gets no broadcasts until a later register call starts the
     * receiver.
     */
    public synchronized void register(JsonSink sink, LooperContext looper) {
        statusSinks.put(sink, looper);
        Context context = context();
        if (statusReceiver != null || context == null) {
            return;
        }
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action becomes one flag, and only sinks whose mask shares that bit are told,
                // each by a Runnable on its own looper with an empty JSONObject, so the flag is
                // all a sink learns. With mask 129 (1 + 128), a screen-off broadcast (flag 128) is
                // posted to the sink and an airplane-mode one (flag 8) is not.
                final long flag = statusFlag(intent.getAction());
                for (final Map.Entry<JsonSink, LooperContext> entry : statusSinks.entrySet()) {
                    if ((entry.getKey().getTimestamp() & flag) != 0) {
                        // getLooperObject must return an Android Looper; anything else fails this
                        // cast inside onReceive.
                        new Handler((Looper) entry.getValue().getLooperObject()).post(new Runnable() {
                            @Override
                            public void run() {
                                entry.getKey().onJson(flag, new JSONObject());
                            }
                        });
                    }
                }
            }
        };
        // One filter covers all six actions, so a single onReceive serves every sink.
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        context.registerReceiver(statusReceiver, filter);
    }

    public synchronized void unregister(JsonSink sink) {
        statusSinks.remove(sink);
        Context context = context();
        // The receiver stays registered while any sink remains, and also when the context has
        // become null; removing a sink that was never added only triggers this check.
        if (statusSinks.isEmpty() && statusReceiver != null && context != null) {
            context.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    static long statusFlag(String action) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            return 1;
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            return 8;
        } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
            return 16;
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            return 128;
        }
        // Any action not matched above, including MODE_CHANGED_ACTION, is reported as 256. Screen
        // on and screen off share 128, so a sink can't tell them apart from the flag.
        return 256;
    }
}
