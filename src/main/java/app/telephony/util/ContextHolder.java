/*
 * Fetches the platform LocationManager from SdkContext afresh on each call, so nothing is cached
 * between calls.
 */
package app.telephony.util;

import android.content.Context;
import android.location.LocationManager;

import d.a.c.o.SdkContext;

/**
 * The system LocationManager of the SDK's context; null while no context is set.
 */
public class ContextHolder {

    public static LocationManager getInstance() {
        Context context = SdkContext.getContext();
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
