/*
 * Supplies the identifiers that requests send: a random UUID kept per install in private
 * preferences, and the package name as the app id.
 */
package app.httpdns;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ids the location service sends: the install's UUID (made once, kept in the app's
 * preferences), the app's id (its package) and its secret key (none is set in this build).
 */
public class DeviceInfo {

    /** Made once by ConfigHolder; the device block of DeviceInfoSegment reads the details. */
    public static volatile DeviceDelegate delegate;
    public static volatile DeviceDetails deviceDetails;

    /** The device's details; the sources name no member of them. */
    public static class DeviceDetails {
    }

    /**
     * Synchronized on the class so that two first calls cannot each generate and store a different
     * UUID. apply() writes to disk later, but the in-memory preferences return the new value at
     * once. The id lasts until the app's data is cleared.
     */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("loc_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The install's id, as the upload payloads send it. */
    public static String getDeviceId(Context context) {
        // Returns the same value as getUuid, so it changes only when the stored UUID changes.
        return getUuid(context);
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getSecretKey(Context context) {
        return "";
    }
}
