/*
 * Holds one JSON section of persisted settings, named by sectionName and read from SwitchConfig,
 * behind a read/write lock. loadJson parses the stored text on first use and caches the result.
 * The typed getters take the read lock, read from that cache and return the caller's default on
 * any exception. setJson takes the write lock, replaces the cache and writes the new text back, or
 * removes the section when given null, so later reads see the new object.
 */
package app.cloud.config;

import app.listener.ListenerRegistry;
import app.location.core.SwitchConfig;
import logging.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConfig extends ListenerRegistry<CloudConfigItem> {
    /**
     * Filled lazily by loadJson; it stays null until the first successful parse, and setJson(null)
     * sets it back to null.
     */
    public JSONObject cache;
    public String sectionName;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseConfig(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Returns the cached object, parsing the stored section on the first call with "{}" passed as
     * the default. When parsing fails, the cache stays null, a fresh empty object is returned, and
     * the next call tries to parse again.
     */
    public JSONObject loadJson() {
        if (cache == null) {
            try {
                cache = new JSONObject(SwitchConfig.getString(sectionName, "{}"));
            } catch (JSONException e) {
                Log.reportException(e);
            }
        }
        return cache == null ? new JSONObject() : cache;
    }

    /**
     * Only wraps loadJson in the read lock; when a cache exists, the returned object is that
     * shared cache, so changes made to it reach every later reader.
     */
    public JSONObject getJsonLocked() {
        lock.readLock().lock();
        try {
            return loadJson();
        } finally {
            lock.readLock().unlock();
        }
    }

    public int getInt(String name, int default_value) {
        lock.readLock().lock();
        try {
            return loadJson().optInt(name, default_value);
        } catch (Exception e) {
            Log.errorException("" + name, e);
            return default_value;
        } finally {
            lock.readLock().unlock();
        }
    }

    public long getLong(String name, long default_value) {
        lock.readLock().lock();
        try {
            return loadJson().optLong(name, default_value);
        } catch (Exception e) {
            Log.errorException("" + name, e);
            return default_value;
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getString(String key, String default_value) {
        lock.readLock().lock();
        try {
            return loadJson().optString(key, default_value);
        } catch (Exception e) {
            Log.errorException("" + key, e);
            return default_value;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A present key whose value is not a JSON object yields null from optJSONObject, not
     * default_value; the default is returned only when the key is absent or the read throws.
     */
    public JSONObject getObject(String key, JSONObject default_value) {
        lock.readLock().lock();
        try {
            if (loadJson().has(key)) {
                return loadJson().optJSONObject(key);
            }
        } catch (Exception e) {
            Log.errorException("" + key, e);
        } finally {
            lock.readLock().unlock();
        }
        return default_value;
    }

    /**
     * Passing null also clears the cache, so the next read parses whatever SwitchConfig then
     * holds.
     */
    public void setJson(JSONObject json) {
        lock.writeLock().lock();
        try {
            cache = json;
            if (json != null) {
                SwitchConfig.putString(sectionName, json.toString());
            } else {
                SwitchConfig.remove(sectionName);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean getBoolean(String key, boolean default_val) {
        lock.readLock().lock();
        try {
            return loadJson().optBoolean(key, default_val);
        } catch (Exception e) {
            Log.errorException("" + key, e);
            return default_val;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reads without taking the lock.
     */
    @Override
    public String toString() {
        return loadJson().toString();
    }

}
