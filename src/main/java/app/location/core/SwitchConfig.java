/*
 * Wraps one lazily opened key-value Store in static getters and setters. Each catches any
 * exception, reports it to Log and, for reads, returns the caller's default. putBoolean and
 * putString write and then call apply on the same instance.
 */
package app.location.core;

import d.a.c.o.SdkContext;
import logging.Log;
import d.a.c.o.storage.Store;

public class SwitchConfig {
    /**
     * Opened by the first getInstance call, with the name chosen by LocationCenter.isMainProcess
     * at that moment. setMainProcess must therefore run before the first access, since a later
     * change does not reopen the store.
     */
    public static Store store;

    public static void putBoolean(String key, boolean value) {
        try {
            getInstance().putBoolean(key, value);
            // Each write is applied at once, on the same instance.
            getInstance().apply();
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    public static void putString(String key, String value) {
        try {
            getInstance().putString(key, value);
            getInstance().apply();
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    /**
     * Example: if opening or reading the store throws, getBoolean("k", true) logs the exception
     * and returns true.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getInstance().getBoolean(key, defValue);
        } catch (Exception e) {
            Log.reportException(e);
            return defValue;
        }
    }

    public static String getString(String key, String defValue) {
        try {
            return getInstance().getString(key, defValue);
        } catch (Exception e) {
            Log.reportException(e);
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return getInstance().getLong(key, defValue);
        } catch (Exception e) {
            Log.reportException(e);
            return defValue;
        }
    }

    public static void remove(String key) {
        try {
            getInstance().remove(key);
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    public static Store getInstance() {
        if (store == null) {
            store = SdkContext.getStorage().open(LocationCenter.isMainProcess() ? "sp_switch_cloud_main" : "sp_switch_cloud");
        }
        return store;
    }
}
