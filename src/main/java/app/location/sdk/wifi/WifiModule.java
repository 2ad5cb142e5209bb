/*
 * Reads WiFi state fresh from the system WifiManager on every call and keeps no cache of its own.
 * A missing SDK context or manager gives empty or false answers. Each getItems call converts the
 * scan into WifiInfo items, resets AgeTracker with them and hands them to every registered sink,
 * so getSize and register trigger that same broadcast. getFirst builds the connected access point
 * and adds it to AgeTracker, and isInside does the same through it.
 */
package app.location.sdk.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import app.cache.AgeTracker;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.location.api.fence.FenceController;
import app.location.api.fence.FenceSink;
import app.wifi.model.WifiInfo;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;

/**
 * The device's WiFi as SdkInit registers it with the SDK (HeadingProvider hands it to ManagerHub's
 * WiFi hub): the access points of the latest scan and the one the device is connected to, read
 * from its WifiManager. Each scan read is stamped with its age (AgeTracker) and handed to the
 * registered sinks; a new sink gets the current one.
 */
public class WifiModule extends ListenerRegistry<FenceSink> implements FenceController {

    /**
     * Returns null while SdkContext has no context yet; every caller checks for that.
     */
    private static WifiManager wifi() {
        Context context = SdkContext.getContext();
        return context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The access points of the latest scan. */
    @Override
    public List<WifiInfo> getItems() {
        List<WifiInfo> items = new ArrayList<>();
        WifiManager manager = wifi();
        List<ScanResult> results = null;
        try {
            results = manager == null ? null : manager.getScanResults();
        } catch (SecurityException e) {
            // without location permission no scan is given
        }
        if (results != null) {
            for (ScanResult result : results) {
                // Results without a BSSID are skipped, since the item's mac is converted from it.
                if (result.BSSID == null) {
                    continue;
                }
                WifiInfo item = new WifiInfo(false);
                item.mac = WifiInfo.macToLong(result.BSSID);
                item.ssid = result.SSID;
                item.rssi = result.level;
                item.frequency = result.frequency;
                // the scan's time is in microseconds since boot
                item.timestamp = result.timestamp / 1000L;
                // Shifts the boot-relative scan time onto the wall clock. For example, a wall time
                // of 1,000,000, an uptime of 50,000 and a scan at 45,000 give 995,000: the scan
                // was 5 s ago.
                item.lastUpdateUtcMills = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - item.timestamp);
                items.add(item);
            }
        }
        // resetWifi runs on every call, including with an empty list after a refused scan. The
        // same list then goes to every registered sink.
        AgeTracker.getInstance().resetWifi(items);
        dispatchAll(1, 1, 0, items);
        return items;
    }

    /** The access point the device is connected to, or null. */
    @Override
    public WifiInfo getFirst() {
        WifiManager manager = wifi();
        android.net.wifi.WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        // The platform reports 02:00:00:00:00:00 when it withholds the real address, so that value
        // is treated the same as no connection.
        if (bssid == null || "02:00:00:00:00:00".equals(bssid)) {
            return null;
        }
        WifiInfo item = new WifiInfo(true);
        item.mac = WifiInfo.macToLong(bssid);
        String ssid = info.getSSID();
        // The platform quotes UTF-8 names, so "Home" in quotes becomes Home. An unquoted name, or
        // a lone quote of length 1, is kept as it is.
        item.ssid = ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                ? ssid.substring(1, ssid.length() - 1) : ssid;
        item.rssi = info.getRssi();
        item.frequency = info.getFrequency();
        // Unlike scan items, the time is now, because connection info carries no scan time of its
        // own.
        item.timestamp = SystemClock.elapsedRealtime();
        item.lastUpdateUtcMills = System.currentTimeMillis();
        AgeTracker.getInstance().addWifi(item);
        return item;
    }

    /** Whether the device is connected to an access point. */
    @Override
    public boolean isInside() {
        // Goes through getFirst, so each check also adds an entry to AgeTracker.
        return getFirst() != null;
    }

    /** Whether scans run while WiFi is off. */
    @Override
    public boolean isTriggered() {
        WifiManager manager = wifi();
        return manager != null && manager.isScanAlwaysAvailable();
    }

    /** Whether WiFi is on. */
    @Override
    public boolean isReady() {
        WifiManager manager = wifi();
        return manager != null && manager.isWifiEnabled();
    }

    public boolean isEnabled() {
        return isReady();
    }

    @Override
    public int getSize() {
        // Counting forces a full scan read, including the AgeTracker reset and the broadcast to
        // sinks.
        return getItems().size();
    }

    @Override
    public boolean register(FenceSink sink, AppContext handler) {
        // Reading the items right after adding hands the new sink the current scan, and the other
        // sinks receive it again too. The value returned is add's, whatever the scan gives.
        boolean added = add(sink, handler);
        getItems();
        return added;
    }

    /** Drops the sink. */
    @Override
    public boolean register(FenceSink sink) {
        return remove(sink);
    }

    @Override
    public void onChanged() {
    }

    @Override
    public ListenerEntry<FenceSink> createEntry(FenceSink sink, AppContext context) {
        return new ListenerEntry<FenceSink>(sink, context) {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(int event, int arg1, int arg2, Object obj) {
                // An arg1 of 1 becomes true as onResult's second argument. The object is cast to
                // the List<WifiInfo> that getItems dispatches.
                getItem().onResult((List<WifiInfo>) obj, arg1 == 1);
            }
        };
    }
}
