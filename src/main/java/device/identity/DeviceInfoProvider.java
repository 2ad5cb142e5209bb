/*
 * Supplies DeviceInfo values from two sources: android.os.Build fields and three strings kept in
 * the "sp_common" store. Each storing setter encodes its argument with TextCodec under a fixed key
 * and applies it, and a getter decodes the same key. So setAppName pairs with getManufacturer
 * ("adiu"), setAppVersion with getAndroidId ("oaid"), and setChannel with getBrand ("tid").
 * getBrand reads the store only while config.enabled is true. Several getters return constants.
 * Store or codec failures become an empty string in the getters and are ignored in the setters.
 */
package device.identity;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import d.a.c.o.SdkContext;
import app.device.DeviceInfo;
import d.a.c.o.storage.Store;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.TextCodec;

import java.util.UUID;

public class DeviceInfoProvider implements DeviceInfo {

    public Config config;
    /**
     * Opened lazily by getPrefs and shared by every instance.
     */
    public static Store prefs;
    /** One id for the life of the process, sent with each location request. */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile DeviceInfoProvider instance;

    public DeviceInfoProvider(Config config) {
        // A null config is replaced by a default one, so getBrand can read config.enabled without
        // a null check. The singleton from getInstance always takes this path, so enabled starts
        // as true.
        this.config = config == null ? new Config() : config;
    }

    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                // The second check inside the lock stops two racing first callers from each
                // creating an instance.
                if (instance == null) {
                    instance = new DeviceInfoProvider(null);
                }
            }
        }
        return instance;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    /** False when the device has no Bluetooth adapter or the check fails. */
    public static boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    public static Store getPrefs() {
        // Opens the store on first use. Later calls reuse the cached handle.
        if (prefs == null)
            prefs = SdkContext.getStorage().open("sp_common");
        return prefs;
    }

    @Override
    public String getAppName() {
        // Returns Build.MANUFACTURER, with null mapped to an empty string. The value stored by
        // setAppName is read back by getManufacturer, not here.
        return (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER);
    }

    @Override
    public void setAppName(String name) {
        // Empty input is ignored, so a previously stored value stays in place. Codec or store
        // exceptions are caught, so they never reach the caller.
        if (!LocationStrings.isEmpty(name)) {
            try {
                getPrefs().putString("adiu", TextCodec.encode(name));
                // apply() runs right after the put on the same store.
                getPrefs().apply();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getAppVersion() {
        return (Build.BRAND == null ? "" : Build.BRAND);
    }

    @Override
    public void setAppVersion(String version) {
        // Same pattern as setAppName, but under "oaid", which getAndroidId reads back.
        if (!LocationStrings.isEmpty(version)) {
            try {
                getPrefs().putString("oaid", TextCodec.encode(version));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public void setChannel(String channel) {
        // Stored under "tid". getBrand returns it only while config.enabled is true.
        if (!LocationStrings.isEmpty(channel)) {
            try {
                getPrefs().putString("tid", TextCodec.encode(channel));
                getPrefs().apply();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public long getInstallTime() {
        return 0L;
    }

    @Override
    public int getVersionCode() {
        // Reports the platform API level from Build.VERSION.SDK_INT, not an app version code.
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getModel() {
        return "";
    }

    @Override
    public String getPackageName() {
        // Any exception from the context or the lookup yields an empty string.
        try {
            return SdkContext.getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getBrand() {
        // When config.enabled is false, the stored value is not read at all.
        if (config.enabled) {
            try {
                // If nothing is stored, the null default goes to TextCodec.decode. Any exception
                // there yields an empty string.
                return (TextCodec.decode(getPrefs().getString("tid", null)));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public String getManufacturer() {
        try {
            return (TextCodec.decode(getPrefs().getString("adiu", null)));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        // Returns Build.MODEL, with null mapped to an empty string.
        return (Build.MODEL == null ? "" : Build.MODEL);
    }

    @Override
    public String getAndroidId() {
        try {
            return (TextCodec.decode(getPrefs().getString("oaid", null)));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSerial() {
        return "";
    }

    @Override
    public String getSdkLevel() {
        // Returns the OS release string, unlike getVersionCode, which returns the numeric API
        // level.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String[] getPermissions() {
        // Returns AppVersionInfo's cached array of version name, version code and app label. The
        // array is shared, so writes to it change what later calls return.
        return AppVersionInfo.getVersionInfo();
    }

    public static class Config {

        /**
         * When false, getBrand returns an empty string instead of the stored "tid" value.
         */
        public boolean enabled = true;
    }
}
