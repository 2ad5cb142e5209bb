/*
 * Indoor fence locator that accepts only network fixes reported as unlocated. It tags each
 * accepted fix with a loc_code and a marker satellite count. Wi-Fi and Bluetooth scanning are both
 * on, and the timeout is picked from whether LocationCenter reports the app as paused.
 */
package app.fence.manager;

import app.location.NetworkLocation;
import app.location.core.LocationCenter;
import d.a.c.o.SdkContext;

public class BlueIndoorFence extends IndoorFenceBase {
    static final int BL_NAVI_TER = 0x0190;
    static final int BL_UNNA_TER = 0x320;

    /**
     * The tag suffix and scan switches are set here, after the base constructor has already loaded
     * blNaviTer and blUnnaTer from cloud config.
     */
    public BlueIndoorFence() {
        tag += "_blue";
        locationFilter.setWifiEnabled(true);
        locationFilter.setBluetoothEnabled(true);
        locationFilter.setTimeout(LocationCenter.isPaused() ? blNaviTer : blUnnaTer);
    }

    public void refreshLocator() {
        // A paused state uses blNaviTer and a running state uses blUnnaTer. The filter is then
        // removed and re-added so the location manager picks up the new timeout.
        final int ter = LocationCenter.isPaused() ? blNaviTer : blUnnaTer;
        locationFilter.setTimeout(ter);
        SdkContext.getLocationManager().remove(locationFilter);
        SdkContext.getLocationManager().add(locationFilter, false, SdkContext.getDefaultInterval());
    }

    @Override
    public boolean matchIndoorFence(NetworkLocation loc) {
        // Only unlocated fixes match. Any other fix, or null, is left untouched and is reported as
        // no match.
        if (loc != null && loc.isUnlocated()) {
            loc.setSatCount(-8);
            int code = 3;
            loc.putExtra("loc_code", Integer.valueOf(Integer.parseInt("" + code)));
            return true;
        }
        return false;
    }
}
