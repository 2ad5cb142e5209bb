/*
 * Queries ConnectivityManager for the active network and keeps its type in a volatile field that
 * every query overwrites, so any caller of getActiveNetwork also refreshes the value
 * getCachedNetworkType returns.
 */
package d.a.c.o.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import d.a.c.o.SdkContext;

/**
 * The type of the active network, as ConnectivityManager reports it (TYPE_WIFI, TYPE_MOBILE...).
 */
public class NetworkTypeUtils {

    /** The type last read; -1 while none was read or no network was up. */
    public static volatile int cachedNetworkType = -1;

    /** The type last read, read now when none is known yet. */
    public static int getCachedNetworkType() {
        // -1 causes a fresh query every time, so while offline each call goes to the system again.
        if (cachedNetworkType == -1) {
            getActiveNetwork();
        }
        return cachedNetworkType;
    }

    /** The name of the active network's type ("WIFI", "MOBILE"...); empty while none is connected. */
    public static String getNetworkTypeName() {
        NetworkInfo info = getActiveNetwork();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** Reads the active network and keeps its type; null without context, permission or network. */
    public static NetworkInfo getActiveNetwork() {
        NetworkInfo info = null;
        try {
            Context context = SdkContext.getContext();
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable t) {
            info = null;
        }
        // A network that is present but not connected also stores -1, so the field holds only the
        // types of connected networks.
        cachedNetworkType = info != null && info.isConnected() ? info.getType() : -1;
        return info;
    }
}
