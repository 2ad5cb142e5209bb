package app.gnss;

import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import app.cloud.config.CloudConfig;
import app.fence.FenceLoader;
import app.fence.RectFence;
import d.a.c.o.handler.AppContext;
import app.header.HeaderConfig;
import app.location.sdk.core.buffer.BufferedListener;
import logging.Log;
import d.a.c.o.model.Fingerprint;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.logging.LogDispatcher;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssRestrictor {
    private static final String TAG = "gnssres";
    public volatile boolean ready = false;
    public LocationBase lastLocation = null;
    public long lastRequestTime;
    public List<FenceRule> gpsFences = new ArrayList<FenceRule>();
    public List<FenceRule> netFences = new ArrayList<FenceRule>();
    public final ReentrantReadWriteLock fenceLock = new ReentrantReadWriteLock();
    public FenceLoader fileLoader;
    public AppContext fenceConfig;
    public boolean enabled;

    public boolean requesting;

    public String url = "https://fence.example/gnss-2fence";

    public static volatile GnssRestrictor instance = null;
    public static Object instanceLock = new Object();

    public static GnssRestrictor getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new GnssRestrictor();
                }
            }
        }
        return instance;
    }

    public BufferedListener locationCallback = new BufferedListener(8) {

        @Override
        public void onLocation(NetworkLocation location, Fingerprint wifiAps) {
            if (location != null && location.isValid()) {
                lastLocation = location;
                lastRequestTime = SdkContext.getClock().now();
            }
        }
    };

    // Returns 1 when the fix lies in a restricted fence, 3 while a network location is awaited, 2 otherwise.
    public int checkLocation(LocationBase location) {
        if (!enabled) return 2;

        if (fileLoader != null) {
            fileLoader.getLocation(location);
        }
        // Until the loader has filled both lists, checks fall through to 2 without taking the
        // lock.
        if (ready && location != null) {
            try {
                fenceLock.readLock().lock();
                for (int i = 0; i < gpsFences.size(); i++) {
                    if (gpsFences.get(i).contains(location.getLatitude(), location.getLongitude())) {
                        // A network fix older than 30 000 ms, or none at all, forces a new request
                        // instead of trusting the stale position.
                        if (lastLocation == null || SdkContext.getClock().now()
                                - lastRequestTime >= 30 * 1000) {
                            // Only one request is issued at a time; while one is pending each call
                            // just logs the seconds since the last accepted fix.
                            if (!requesting) {
                                requesting = true;
                                Log.info(TAG, "gps in fence request network");
                                SdkContext.getLocationManager().requestLocation(locationCallback, false, fenceConfig);
                            } else {
                                Log.info(TAG, "network unavailable:" + (SdkContext.getClock().now() - lastRequestTime) / 1000);
                            }
                            return 3;
                        } else {
                            // Fences are paired by index: the network fence at i belongs to the
                            // GPS fence at i, and the size guard skips a missing partner.
                            if (netFences.size() > i && netFences.get(i).contains(lastLocation.getLatitude(),
                                    lastLocation.getLongitude())) {
                                LogDispatcher.write(100771, netFences.get(i).md5Id.getBytes());
                                return 1;
                            }
                        }
                    }
                }
            } finally {
                fenceLock.readLock().unlock();
            }
            // Reached only when no GPS fence matched, so any pending network request is dropped.
            removeUpdates();
        }
        return 2;
    }

    /**
     * Clears the pending flag so the next in-fence fix can issue a fresh network request.
     */
    public final void removeUpdates() {
        if (requesting) {
            SdkContext.getLocationManager().removeLocation(locationCallback);
            Log.info(TAG, "removeUpdatesGnssRestrictor");
            requesting = false;
        }
    }

    /**
     * Does nothing unless allowed and the cloud "restrictor" entry enables it; a parse failure of
     * that entry is reported and loading continues.
     */
    public void loadFences(AppContext config, boolean allowed) {
        if (!allowed) {
            return;
        }
        try {
            JSONObject jo = CloudConfig.getInstance().getObject("restrictor", new JSONObject());
            enabled = jo.optBoolean("enable", false);
            if (!enabled) {
                Log.info("110153", "cloud enable is close");
                return;
            }
            url = jo.optString("url", url);
        } catch (Exception e) {
            Log.reportException(e);
        }
        fenceConfig = config;
        locationCallback.setTimeout(20 * 1000);
        locationCallback.setBlocking(false);
        String filePath = FileUtils.getBaseDir() + "/fences/" + "restrictor";
        // Cleared before the loader is built, so checks return 2 until the new fences finish
        // loading.
        ready = false;
        fileLoader = new FenceLoader("GnssRestrictor", filePath, fenceConfig) {
            @Override
            public void loadFence(File cacheFile, LocationBase lastLoc) {
                if (cacheFile == null) {
                    LogDispatcher.writeImmediate(110153, "file is null".getBytes());
                    return;
                }
                String data = FileUtils.readFileToString(cacheFile);
                if(LocationStrings.isEmpty(data)){
                    Log.info("110153","file read is null");
                    return;
                }
                try {
                    JSONArray fencerules = new JSONArray(data);
                    List<FenceRule> gpsLoaded = new ArrayList<FenceRule>();
                    List<FenceRule> netLoaded = new ArrayList<FenceRule>();
                    for (int i = 0; i < fencerules.length(); i++) {
                        try {
                            JSONObject rule = (JSONObject) fencerules.get(i);
                            FenceRule gpsrule = FenceRule.parse(rule.optString("gps",null));
                            FenceRule netrule = FenceRule.parse(rule.optString("net",null));
                            // Runs before the gpsrule null check, so a missing or malformed "net"
                            // value throws here and the whole entry is skipped.
                            netrule.md5Id = rule.optString("md5id", "");
                            if (gpsrule != null) {
                                // Entries are collected into fresh lists that replace the held
                                // fences under the write lock once the file is parsed.
                                gpsLoaded.add(gpsrule);
                                // Both lists grow together, keeping the index pairing that
                                // checkLocation relies on.
                                netLoaded.add(netrule);
                            }
                        } catch (Exception e) {
                            Log.reportException(e);
                        }
                    }
                    fenceLock.writeLock().lock();
                    try {
                        gpsFences = gpsLoaded;
                        netFences = netLoaded;
                    } finally {
                        fenceLock.writeLock().unlock();
                    }
                    // Ready only when at least one pair loaded and the two lists match in length.
                    if(gpsFences.size() > 0 && gpsFences.size() == netFences.size()){
                        ready = true;
                    }
                    Log.info("110153",
                            "is ready: " + ready + "," + gpsFences.size() + "," + HeaderConfig.getCity());
                } catch (Exception e) {
                    Log.reportException(e);
                }
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public boolean isUserScoped() {
                return true;
            }

        };
    }

    public static class FenceRule extends RectFence {
        public String md5Id = "";

        public FenceRule(double x1, double x2, double y1, double y2) {
            super(x1, x2, y1, y2);
        }

        public static FenceRule parse(String rule) {
            return decode(rule);
        }

        /**
         * Returns null for empty input, fewer than four comma separated numbers, or any decode or
         * parse failure.
         */
        public static FenceRule decode(String rule) {
            if (LocationStrings.isEmpty(rule)) {
                return null;
            }
            try {
                byte[] bytes = Codec.decode(rule, 2);
                String base64Str = new String(bytes);
                // The decoded text is read as "x1,y1,x2,y2"; e.g. "1,2,3,4" gives x1=1, y1=2,
                // x2=3, y2=4, and fields past the fourth are ignored.
                String[] parts = base64Str.split(",");
                if (parts.length >= 4) {
                    double x1 = Double.parseDouble(parts[0].trim());
                    double y1 = Double.parseDouble(parts[1].trim());
                    double x2 = Double.parseDouble(parts[2].trim());
                    double y2 = Double.parseDouble(parts[3].trim());
                    // the fence takes both x values before both y values
                    return new FenceRule(x1, x2, y1, y2);
                }
                return null;
            } catch (Exception e) {
                Log.reportException(e);
                return null;
            }
        }
    }
}
