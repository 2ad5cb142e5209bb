/*
 * Backs the Store interface with one SharedPreferences file, opened by name from SdkContext's
 * context. Reads go straight to the preferences unless suspended is set. Every put and remove goes
 * through a single editor that ensureEditor creates on first use and keeps for later writes, also
 * after apply. A put value is not visible to the getters until apply hands the editor's changes to
 * SharedPreferences, which also clears suspended.
 */
package app.keyvalue;

import android.content.SharedPreferences;

import logging.Log;
import d.a.c.o.storage.Store;
import d.a.c.o.SdkContext;

import java.util.Map;

/**
 * Writes are buffered in one editor and only persisted when apply() is called.
 */
public class SharedPrefsKeyValue implements Store {

    /**
     * Null until the first write, and stays null if preferences is null; in that case every put
     * and remove is dropped.
     */
    public SharedPreferences.Editor editor;

    public SharedPreferences preferences;

    // While set, reads return the given defaults.
    public volatile boolean suspended;

    /**
     * getContext() is dereferenced directly, so SdkContext must already hold a context when a
     * store is built.
     */
    public SharedPrefsKeyValue(String name) {
        this.preferences = SdkContext.getContext().getSharedPreferences(name, 0);
    }

    /**
     * Like the other typed getters, returns defaultValue when suspended, when preferences is null
     * or when the key is absent; a key stored under another type makes SharedPreferences throw
     * ClassCastException, which is not caught here.
     */
    @Override
    public synchronized int getInt(String key, int defaultValue) {
        if (!this.suspended && this.preferences != null) {
            return this.preferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        if (!this.suspended && this.preferences != null) {
            return this.preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Unlike the typed getters, yields null rather than a default when suspended, when preferences
     * is null or when reading fails, so callers must check for null.
     */
    @Override
    public synchronized Map<String, ?> getAll() {
        if (!this.suspended && this.preferences != null) {
            try {
                return this.preferences.getAll();
            } catch (Exception e) {
                Log.errorException("LocationKeyValue", e);
            }
        }
        return null;
    }

    @Override
    public void remove(String key) {
        ensureEditor();
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.remove(key);
        }
    }

    @Override
    public synchronized void putString(String key, String value) {
        ensureEditor();
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        if (!this.suspended && this.preferences != null) {
            return this.preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        if (!this.suspended && this.preferences != null) {
            return this.preferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public synchronized void apply() {
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.apply();
        }
        // Cleared even when no write happened and editor is still null.
        this.suspended = false;
    }

    @Override
    public synchronized void putInt(String key, int value) {
        ensureEditor();
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    @Override
    public synchronized void putLong(String key, long value) {
        ensureEditor();
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        ensureEditor();
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    /**
     * Synchronized so that writers on several threads share one editor instead of each creating
     * its own.
     */
    public final synchronized void ensureEditor() {
        if (this.editor == null && this.preferences != null) {
            this.editor = this.preferences.edit();
        }
    }
}
