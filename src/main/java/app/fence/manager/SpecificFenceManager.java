/*
 * Location provider that turns specific fence files into per-area locators. A FenceLoader
 * downloads or reads the file, parses each line into a SpecificFence, and groups the fences by
 * locatorType. It keeps the nearest 20 of each group in that type's FenceTracker. Each incoming
 * location is checked against every slot's tracker: entering a fence starts that fence's locators,
 * and leaving releases them. Their accepted fixes pass through the shared fenceTimer to this
 * provider's listener while it is running. Reloads are scheduled from onPause after 20 seconds and
 * from onLocation after 10 minutes since the last load.
 */
package app.fence.manager;

import app.cloud.config.CloudConfig;
import app.fence.FenceLoader;
import app.fence.FenceTracker;
import app.header.HeaderConfig;
import app.iod.DiscernApi;
import app.location.LocationBase;
import app.location.provider.BaseLocationProvider;
import d.a.c.o.SdkContext;
import sdk.cache.KeyedCache;
import d.a.c.o.handler.AppContext;
import locator.AbstractLocator;
import locator.Availability;
import locator.DefaultLocationListener;
import locator.LocatorFactory;
import locator.PriorityLocFilter;
import logging.Log;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.ManufacturerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecificFenceManager extends BaseLocationProvider {

    /**
     * One slot exists per fence locatorType. It pairs the tracker that holds that type's fences
     * with the manager that runs the locators of the fence currently entered.
     */
    class LocatorSlot {
        private final PriorityLocatorManager slotManager;
        private final FenceTracker slotFile;
        private final int slotType;

        LocatorSlot(int priority) {
            this.slotType = priority;
            this.slotFile = new FenceTracker("specific_" + priority, 2, 3);
            // All slots hand their accepted fixes to the same fenceTimer, which forwards them
            // through notifyListener.
            this.slotManager = new PriorityLocatorManager(slotFile, new DefaultLocationListener(priority, fenceTimer), callbackHandler);
        }

        PriorityLocatorManager getSlotManager() {
            return slotManager;
        }

        FenceTracker getSlotFile() {
            return slotFile;
        }

        int getSlotType() {
            return slotType;
        }
    }

    private final AppContext callbackHandler;
    private final Map<Integer, LocatorSlot> fenceSlots;
    private String url = "http://fence-files.example/specific-fence_v3/";
    private static KeyedCache<Availability> locatorCache;
    private long lastLoadTime;
    /**
     * This field is written by dispatchLocation and read by the loader thread to rank fences by
     * distance, which is why it is volatile.
     */
    private volatile LocationBase lastLocation;
    private SpecificFenceTimer fenceTimer;

    private static boolean fenceEnabled;

    private class SpecificFenceTimer extends PriorityLocFilter {

        SpecificFenceTimer(AppContext handler) {
            super(3000, handler);
        }

        @Override
        public void onLocationAccepted(LocationBase loc) {
            // Fixes that arrive after onStop cleared running are dropped here, even though a
            // locator may still be reporting.
            if (SpecificFenceManager.this.isRunning() && loc != null) {
                SpecificFenceManager.this.notifyListener(loc);
            }
        }

        @Override
        public void onLocationRejected(LocationBase loc) {

        }

        @Override
        public void onReportDue() {

        }
    }

    public SpecificFenceManager(String url, boolean wifi, AppContext handler) {
        String path = FileUtils.getBaseDir() + "/specific";
        // An empty url keeps the built-in default address.
        if (!LocationStrings.isEmpty(url)) {
            this.url = url;
        }
        this.callbackHandler = handler;
        this.fenceSlots = new HashMap<Integer, LocatorSlot>();
        this.fileLoader = new FenceFileLoader("specific", path, handler, wifi);
        this.fenceTimer = new SpecificFenceTimer(handler);
    }

    // 动态加载电子围栏
    private class FenceFileLoader extends FenceLoader {

        private boolean wifi;

        FenceFileLoader(String tag, String baseDir, AppContext handler, boolean wifi) {
            super(tag, baseDir, handler);
            this.wifi = wifi;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isUserScoped() {
            return wifi;
        }

        /**
         * This needs lastLocation. If no location has been dispatched yet, the distance step
         * throws, the exception is logged, and no slot or lastLoadTime changes.
         */
        @Override
        public void loadFence(File path, LocationBase last) {
            try {
                // when enabled, a local fence file replaces the given one
                if (SpecificFenceManager.isEnabled()) {
                    File dir = new File("sdcard", "specific_fence.txt");
                    if (!dir.exists()) {
                        dir = new File(FileUtils.getCacheDir(), "specific_fence.txt");
                    }
                    if (dir.exists()) {
                        path = dir;
                    }
                }
                List<String> lines = FileUtils.readLines(path);
                Map<Integer, List<SpecificFence>> sets = new HashMap<Integer, List<SpecificFence>>();
                double lat = lastLocation.getLatitude(), lng = lastLocation.getLongitude();
                boolean log = false;
                for (String line : lines) {
                    SpecificFence fence = SpecificFence.parse(line);
                    if (fence != null) {
                        fence.updateDistance(lat, lng);
                        List<SpecificFence> list = sets.get(fence.locatorType);
                        if (list == null) {
                            list = new ArrayList<SpecificFence>();
                            sets.put(fence.locatorType, list);
                        }
                        list.add(fence);
                    } else if (!log) {
                        Log.error("SpecificFenceManager", "load error:" + line);
                        log = true;
                    }
                }
                // This holds the same lock as onLocation, onStart and onStop, so the slot map and
                // tracker contents do not change while those methods are running.
                synchronized (SpecificFenceManager.this) {
                    for (int type : sets.keySet()) {
                        List<SpecificFence> fences = sets.get(type);
                        Collections.sort(fences);
                        // Fences are sorted nearest first before the cut. With 35 type-1 fences,
                        // only the 20 closest to lastLocation stay in the slot.
                        int size = Math.min(20, fences.size());

                        LocatorSlot slot = fenceSlots.get(type);
                        if (slot == null) {
                            slot = new LocatorSlot(type);
                            fenceSlots.put(type, slot);
                        }
                        fences = fences.subList(0, size);
                        slot.getSlotFile().setFences(fences);
                        Log.info(TAG, type + " fence load over:" + fences.size());
                    }
                    // A slot whose type has no fence in the new file is given an empty list
                    // instead of being removed, so its tracker stops matching the old fences.
                    for (int type : fenceSlots.keySet()) {
                        if (sets.get(type) == null) {
                            fenceSlots.get(type).getSlotFile().setFences(Collections.<SpecificFence>emptyList());
                        }
                    }
                }
                // This is set only after a load that did not throw, so both reload timers keep
                // firing after a failed load.
                lastLoadTime = SdkContext.getClock().now();
            } catch (Exception ex) {
                Log.errorException(TAG, ex);
            }
        }
    }

    public static boolean isEnabled() {
        return fenceEnabled;
    }

    private FenceFileLoader fileLoader;

    /**
     * Stores the location for the loader, then runs every slot's tracker. With force true, each
     * tracker's relaxLimit is called before evaluate.
     */
    public final void dispatchLocation(LocationBase loc, boolean force) {
        if (loc == null) {
            return;
        }
        lastLocation = loc;
        fileLoader.getLocation(loc);

        for (LocatorSlot slot : fenceSlots.values()) {
            if (force) {
                slot.getSlotFile().relaxLimit();
            }
            int type = slot.getSlotFile().evaluate(loc.getLatitude(), loc.getLongitude());
            // 2: entered a fence
            if (type == 2) {
                SpecificFence current = (SpecificFence) slot.getSlotFile().getCurrentFence();
                if (current != null) {
                    DiscernApi.getInstance().setActive(true);
                    Log.debug(TAG, slot.getSlotType() + " come in fence:" + current.poi + "#" + current.locators);
                    slot.getSlotManager().applyFence(current);

                } else {
                    Log.info(TAG, slot.getSlotType() + " come in fence?");
                }
            }
            // 5: left the fence
            if (type == 5) {
                DiscernApi.getInstance().setActive(false);
                Log.debug(TAG, slot.getSlotType() + " come out of fence");
                slot.getSlotManager().release();
            }
        }
    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // The reload is scheduled when more than 20 seconds have passed since the last successful
        // load. Since lastLoadTime starts at 0, the first call after construction also schedules
        // one.
        if (SdkContext.getClock().now() - lastLoadTime > 20 * 1000) {
            Log.info("SpecificFenceManager", "foregroud notice load fence");
            fileLoader.scheduleLoad();
        }
        AbstractLocator locator = FenceCache.getInstance().get("2");
        // The cached locator for code "2" is stopped only when it reports running while not marked
        // started.
        if (locator != null && !locator.isStarted() && locator.isRunning()) {
            locator.onStop();
        }
    }

    @Override
    public void setForeground(boolean fore) {

    }

    @Override
    public synchronized void onLocation(LocationBase loc) {
        if (!isRunning()) {
            return;
        }
        dispatchLocation(loc, false);
        // A lastLoadTime of 0 means no load has finished yet, so this 10-minute reload waits for
        // the first successful one.
        if (lastLoadTime > 0 && SdkContext.getClock().now() - lastLoadTime > 10 * 60 * 1000) {
            Log.info("SpecificFenceManager", "force load fence");
            fileLoader.scheduleLoad();
        }
    }

    @Override
    public synchronized void onStart() {
        Log.debug("SpecificFenceManager", "req spe loc");
        // A last location younger than 20 seconds is replayed with force true. It is dispatched
        // before running is set, so fixes its locators accept during this replay are dropped by
        // fenceTimer.
        if (lastLocation != null && SdkContext.getClock().now() - lastLocation.getTimeMillis() < 20 * 1000) {
            dispatchLocation(lastLocation, true);
        }
        running = true;
    }

    private boolean running;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void onStop() {
        Log.debug("SpecificFenceManager", "remove spe loc");
        running = false;
        // Each tracker is reset as well as each manager released, so the next onStart evaluates
        // entry from scratch.
        for (LocatorSlot slot : fenceSlots.values()) {
            slot.getSlotFile().reset();
            slot.getSlotManager().release();
        }
    }

    @Override
    public void retry() {

    }

    /**
     * Returns null unless the cloud "specific" object has enable true. Any exception while reading
     * it also leaves the result null.
     */
    public static SpecificFenceManager fromConfig(AppContext handler) {
        SpecificFenceManager result = null;
        long all = -1;
        JSONObject config = null;
        try {
            config = CloudConfig.getInstance().getObject("specific", new JSONObject());
            boolean enable = config.optBoolean("enable", false);
            String url = config.optString("url", "");
            // A url ending in "/" gets a device suffix, so ".../specific-fence_v3/" becomes
            // ".../specific-fence_v3/hw" on a device ManufacturerUtils reports as Huawei but not
            // Honor. The Honor check runs first.
            if (!LocationStrings.isEmpty(url) && url.endsWith("/")) {
                url += ManufacturerUtils.isHonor() ? "honor" : ManufacturerUtils.isHuawei() ? "hw" : "other";
            }
            boolean wifi = config.optBoolean("city", false);
            if (enable) {
                // The locator string is searched for tokens such as "_3_". A missing "_2_" removes
                // factory code "2", and each of "_3_", "_5_" and "_6_" registers the matching
                // indoor class.
                String modeStr = config.optString("locator", "");
                if (!modeStr.contains("_2_")) {
                    LocatorFactory.getInstance().remove("2");
                    fenceEnabled = false;
                }
                if (modeStr.contains("_3_")) {
                    LocatorFactory.getInstance().put("3", BlueIndoorFence.class);
                }
                if (modeStr.contains("_5_")) {
                    LocatorFactory.getInstance().put("5", WifiIndoorFence.class);
                }
                if (modeStr.contains("_6_")) {
                    LocatorFactory.getInstance().put("6", FusionIndoorFence.class);
                }
                try {
                    long start = SdkContext.getClock().getElapsedRealtime();
                    if (locatorCache == null) {
                        locatorCache = new KeyedCache<>("locator");
                    }
                    Availability ava = locatorCache.get("indoor");
                    if (ava != null) {
                        ava.isAvailable();
                        // The plugin cost stays -1 in the log when no "indoor" entry is cached or
                        // the check throws.
                        all = SdkContext.getClock().getElapsedRealtime() - start;
                    }
                } catch (Throwable ex) {
                    Log.errorException(TAG, ex);
                }
                result = new SpecificFenceManager(url, wifi, handler);
            }
        } catch (Exception ex) {
            Log.reportException(ex);
        }
        Log.debug(TAG, "init, plugin cost:" + all + ",cloud:" + (config == null ? "null" : config.toString())
                + ", dic:" + HeaderConfig.getChannelDic());
        return result;
    }

    private final static String TAG = "SpecificFenceManager";
}
