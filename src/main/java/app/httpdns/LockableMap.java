/*
 * A LinkedHashMap that can be frozen: makeImmutable clears the mutable flag, and each write
 * override then calls ensureMutable, which throws UnsupportedOperationException. put and putAll
 * also reject null keys and values. equals and hashCode compare byte[] values by content, so two
 * maps holding equal arrays match. EMPTY_MAP is one frozen instance shared through emptyMap, and
 * mutableCopy hands out writable copies.
 */
package app.httpdns;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LockableMap<K, V> extends LinkedHashMap<K, V> {
    public static final LockableMap EMPTY_MAP;
    public boolean mutable;

    static {
        LockableMap lockableMap = new LockableMap();
        EMPTY_MAP = lockableMap;
        lockableMap.makeImmutable();
    }

    public LockableMap() {
        this.mutable = true;
    }

    public static <K, V> LockableMap<K, V> emptyMap() {
        return EMPTY_MAP;
    }

    /**
     * Checks mutability before the empty shortcut, so a frozen map throws even when other is
     * empty.
     */
    public void copyFrom(LockableMap<K, V> other) {
        ensureMutable();
        if (other.isEmpty()) {
            return;
        }
        putAll(other);
    }

    public boolean isMutable() {
        return this.mutable;
    }

    public void makeImmutable() {
        this.mutable = false;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override // java.util.LinkedHashMap, java.util.AbstractMap, java.util.HashMap, java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns the immutable Collections.emptySet rather than a live view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override // java.util.AbstractMap, java.util.HashMap, java.util.Map
    public V put(K key, V value) {
        ensureMutable();
        Charset charset = Internal.CHARSET;
        // getClass() on a null key or value throws NullPointerException before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override // java.util.AbstractMap, java.util.HashMap, java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Every entry is checked before super.putAll runs, so a single null leaves the map
        // unchanged.
        for (K key : map.keySet()) {
            Charset charset = Internal.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public V remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public boolean equals(Object o) {
        boolean z;
        if (!(o instanceof Map)) {
            return false;
        }
        Map map = (Map) o;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = entrySet().iterator();
        do {
            if (!it.hasNext()) {
                return true;
            }
            Map.Entry<K, V> next = it.next();
            if (!map.containsKey(next.getKey())) {
                return false;
            }
            Object value = next.getValue();
            Object obj = map.get(next.getKey());
            if ((value instanceof byte[]) && (obj instanceof byte[])) {
                z = Arrays.equals((byte[]) value, (byte[]) obj);
                // continue jumps to the while test, so a mismatched value ends the loop and
                // returns false; running out of entries returns true.
                continue;
            } else {
                z = value.equals(obj);
                continue;
            }
        } while (z);
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            // Summing the per-entry hashes makes the result independent of iteration order,
            // matching equals, which looks values up by key.
            i += hashOf(entry.getKey()) ^ hashOf(entry.getValue());
        }
        return i;
    }

    public static int hashOf(Object object) {
        if (object instanceof byte[]) {
            byte[] bArr = (byte[]) object;
            Charset charset = Internal.CHARSET;
            int length = bArr.length;
            int hash = length;
            // Starts at the length and folds in signed bytes: {1, 2} gives 2*31+1 = 63, then
            // 63*31+2 = 1955. An empty array hashes to 0 and is returned as 1.
            for (int i = 0; i < 0 + length; i++) {
                hash = (hash * 31) + bArr[i];
            }
            return hash == 0 ? 1 : hash;
        }
        if (!(object instanceof Internal.LazyValue)) {
            return object.hashCode();
        }
        throw new UnsupportedOperationException();
    }

    public LockableMap(Map<K, V> map) {
        super(map);
        this.mutable = true;
    }

    public LockableMap<K, V> mutableCopy() {
        // The copy is always writable, even when it is taken from EMPTY_MAP or another frozen map.
        return isEmpty() ? new LockableMap<>() : new LockableMap<>(this);
    }
}
