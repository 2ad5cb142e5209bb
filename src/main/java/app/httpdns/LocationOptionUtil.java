/*
 * Checks a location client option for network location and provider use.
 */
package app.httpdns;

import com.amap.api.location.AMapLocationClientOption;

public final class LocationOptionUtil {
    public static boolean isNetworkLocEnabled(AMapLocationClientOption op) {
        return op != null && op.isSysNetworkLocEnable();
    }

    public static boolean isProviderAllowed(AMapLocationClientOption op, String provider) {
        // Only "network_coarse", in any letter case, is refused, and only when the option is null
        // or has network location off.
        return isNetworkLocEnabled(op) || !"network_coarse".equalsIgnoreCase(provider);
    }
}
