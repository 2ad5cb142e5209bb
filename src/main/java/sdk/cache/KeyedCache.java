/*
 * Values live in a ConcurrentHashMap that callers fill through entries directly. get turns a null
 * key into null, because that map rejects null keys.
 */
package sdk.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named parts of one kind (its name), kept by key once put; a key nothing was put under gives
 * null.
 */
public class KeyedCache<T> {
    public final String kind;
    public final Map<String, T> entries = new ConcurrentHashMap<>();

    public KeyedCache(String kind) {
        this.kind = kind;
    }

    public T get(String key) {
        return key == null ? null : entries.get(key);
    }
}
