/*
 * Indoor locator that mixes Wi-Fi and Bluetooth scanning. It accepts either unlocated fixes or
 * fixes with result code "-1" and type "3", and marks each kind with a different satellite count.
 */
package app.fence.manager;

import app.location.NetworkLocation;
import app.location.core.LocationCenter;
import d.a.c.o.SdkContext;

public class FusionIndoorFence extends IndoorFenceBase {
    static final String INDOOR_SORT_STR = "rssi";

    public FusionIndoorFence() {
        tag += "_fusion";
        locationFilter.setWifiEnabled(true);
        locationFilter.setBluetoothEnabled(true);
        locationFilter.setScanInterval(wiScanTer);
        locationFilter.setReqInterval(wiScanTer);
        // The timeout is the smaller of the Wi-Fi request value and the Bluetooth value for the
        // current pause state. With the built-in defaults the Bluetooth value wins, because both
        // BL_ constants are below WI_REQ_TER.
        locationFilter.setTimeout(Math.min(wiReqTer, LocationCenter.isPaused() ? blNaviTer : blUnnaTer));
    }

    public void refreshLocator() {
        int ter = Math.min(wiReqTer, LocationCenter.isPaused() ? blNaviTer : blUnnaTer);
        locationFilter.setTimeout(ter);
        SdkContext.getLocationManager().remove(locationFilter);
        SdkContext.getLocationManager().add(locationFilter, false, SdkContext.getDefaultInterval());
    }

    @Override
    public boolean matchIndoorFence(NetworkLocation loc) {
        // Unlocated fixes are checked first and match without a loc_code extra. A fix that is both
        // unlocated and code "-1"/type "3" therefore takes this branch.
        if (loc != null && loc.isUnlocated()) {
            loc.setSatCount(-8);
            return true;
        } else if (loc != null && "-1".equals(loc.getResultCode()) && "3".equals(loc.getResultType())) {
            loc.setSatCount(-9);
            // loc_code 6 is the same key under which fromConfig registers this class in
            // LocatorFactory.
            loc.putExtra("loc_code", Integer.valueOf(Integer.parseInt("6")));
            return true;
        }
        return false;
    }
}
