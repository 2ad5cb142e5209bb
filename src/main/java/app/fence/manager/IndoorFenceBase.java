/*
 * Shared base for the indoor fence locators. Each one registers a buffered network-location filter
 * with the SDK location manager on start and removes it on stop. Incoming fixes that are not
 * skipped go to processLocation, which asks the subclass's matchIndoorFence. A match is re-emitted
 * as an "indoor" location carrying GCJ coordinates. A LocationCenter flag listener calls
 * refreshLocator so subclasses can re-register the filter when flag 4 fires.
 */
package app.fence.manager;

import app.aps.config.ApsConfig;
import app.cloud.config.CloudConfig;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.location.core.FlagListener;
import app.location.core.LocationCenter;
import app.logging.LogDispatcher;
import d.a.c.o.SdkContext;
import sdk.geo.CoordConverter;
import d.a.c.o.model.Fingerprint;
import app.location.sdk.core.buffer.BufferedListener;
import locator.AbstractLocator;
import logging.Log;

import org.json.JSONObject;

public abstract class IndoorFenceBase extends AbstractLocator {
    public final int blNaviTer;
    public final int blUnnaTer;
    public final int wiReqTer;
    public final int wiScanTer;
    public final String wifiSortStr;

    @Override
    public void execute() {

    }

    /**
     * Field initializers, including locationFilter, run before this body, so subclass constructors
     * can configure the filter and read these timing values. Each key falls back to a subclass
     * constant when the cloud object lacks it.
     */
    public IndoorFenceBase() {
        final JSONObject obj = CloudConfig.getInstance().getObject("indoorconfig", new JSONObject());
        blNaviTer = obj.optInt("bl_navi_ter", BlueIndoorFence.BL_NAVI_TER);
        blUnnaTer = obj.optInt("bl_unna_ter", BlueIndoorFence.BL_UNNA_TER);
        wiReqTer = obj.optInt("wi_req_ter", WifiIndoorFence.WI_REQ_TER);
        wiScanTer = obj.optInt("wi_scan_ter", WifiIndoorFence.WI_SCAN_TER);
        wifiSortStr = obj.optString("wifi_sort_str", FusionIndoorFence.INDOOR_SORT_STR);
        // This writes a static ApsConfig value, so every indoor locator that is built overwrites
        // it with the latest cloud value, defaulting to 5.
        ApsConfig.maxCount = obj.optInt("wifi_window", 5);
    }

    public String tag = "amap_indoor";

    public abstract void refreshLocator();

    public abstract boolean matchIndoorFence(NetworkLocation loc);

    public void processLocation(NetworkLocation loc) {
        int code;
        if (matchIndoorFence(loc)) {
            final LocationBase location = new LocationBase(loc);
            location.setName("indoor");
            // toGcj returns longitude at index 0 and latitude at index 1, as the two putExtra
            // calls below read it.
            final double[] result = CoordConverter.toGcj(location.getLongitude(), location.getLatitude());
            location.putExtra("hasgcj", true);
            location.putExtra("gcjlat", result[1]);
            location.putExtra("gcjlng", result[0]);
            notifyListener(location);
            code = 100207;
            LogDispatcher.setLevel(code);
            // A match logs 100207 first and then 102140 at the shared setLevel call below. A miss
            // logs only 102141.
            code = 102140;
        } else {
            code = 102141;
        }
        LogDispatcher.setLevel(code);
    }

    public FlagListener indoorListener = new FlagListener() {
        @Override
        public void onFlag(int def) {
            // Only flag 4 does anything. Subclasses decide what a refresh means, and
            // WifiIndoorFence does nothing.
            switch (def) {
                case 4:
                    refreshLocator();
                    break;
                default:
                    break;
            }
        }

        public long getFlags() {
            return 4L;
        }
    };
    
    
    public BufferedListener locationFilter = new BufferedListener
            (1024) {
        @Override
        public void onLocation(NetworkLocation loc, Fingerprint fp) {
            // Skipped fixes log the same 102141 code as an unmatched fix, but never reach
            // matchIndoorFence.
            if (shouldSkip((LocationBase) loc)) {
                LogDispatcher.setLevel(102141);
            } else {
                processLocation(loc);
            }
        }
    };


    @Override
    public void onStart() {
        Log.debug(tag, "req amap indoor");
        // onStop undoes these two registrations in the same pair, so a start without a stop leaves
        // both the flag listener and the filter attached.
        LocationCenter.addListener(indoorListener);
        SdkContext.getLocationManager().add(locationFilter, false, SdkContext.getDefaultInterval());
    }

    @Override
    public boolean isRunning() {
        return isStarted();
    }

    @Override
    public void onStop() {
        Log.debug(tag, "remove amap indoor");
        LocationCenter.removeListener(indoorListener);
        SdkContext.getLocationManager().remove(locationFilter);
    }
}
