/*
 * Indoor locator that scans Wi-Fi only and accepts fixes with result code "-1" and type "3". Its
 * filter timing comes from the Wi-Fi values and does not change with pause state.
 */
package app.fence.manager;

import app.location.NetworkLocation;

public class WifiIndoorFence extends IndoorFenceBase {
    static final int WI_REQ_TER = 0x3e8;
    static final int WI_SCAN_TER = 0x3e8;

    public WifiIndoorFence() {
        tag += "_wifi";
        // Sorting by age is on only when wifi_sort_str is "age". The default "rssi" leaves it off.
        locationFilter.setSortByAge(wifiSortStr.equals("age"));
        locationFilter.setWifiEnabled(true);
        locationFilter.setBluetoothEnabled(false);
        locationFilter.setScanInterval(wiScanTer);
        // The request interval is set from the scan value, not from wiReqTer, which is used only
        // as the timeout.
        locationFilter.setReqInterval(wiScanTer);
        locationFilter.setTimeout(wiReqTer);
    }

    @Override
    public void refreshLocator() {

    }

    @Override
    public boolean matchIndoorFence(NetworkLocation loc) {
        if (loc != null && "-1".equals(loc.getResultCode()) && "3".equals(loc.getResultType())) {        
            loc.setSatCount(-9);
            int code = 5;
            // loc_code 5 is the same key under which fromConfig registers this class in
            // LocatorFactory.
            loc.putExtra("loc_code", Integer.valueOf(Integer.parseInt("" + code)));
            return true;
        }
        return false;
    }

}
