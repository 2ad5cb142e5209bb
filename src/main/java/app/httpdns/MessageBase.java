/*
 * Declares the calls each location source of the client answers; it holds no state, and the option
 * arrives through both updateClientOption and requestLocationUpdates.
 */
package app.httpdns;

import android.os.Bundle;

import com.amap.api.location.AMapLocationClientOption;

/**
 * What a location source of the client does: take the client's option, start and stop location
 * updates, and restore the last address it handed out.
 */
public interface MessageBase {
    void updateClientOption(AMapLocationClientOption option);

    void requestLocationUpdates(AMapLocationClientOption option);

    void stopLocationUpdates();

    void restoreLastLocation(Bundle bundle);
}
