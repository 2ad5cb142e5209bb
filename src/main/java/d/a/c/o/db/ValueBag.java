/*
 * Collects column values keyed by column name for Database inserts and updates. Each typed put
 * overload stores into one shared map, and a later put with the same key replaces the earlier
 * value.
 */
package d.a.c.o.db;

import java.util.HashMap;

public final class ValueBag {

    public ValueBag() {
        this.values = new HashMap(8);
    }

    public void clear() {
        this.values.clear();
    }

    public void put(String key, Byte value) {
        this.values.put(key, value);
    }

    public void put(String key, Integer value) {
        this.values.put(key, value);
    }

    public void put(String key, Long value) {
        this.values.put(key, value);
    }

    public void put(String key, Short value) {
        this.values.put(key, value);
    }

    public void put(String key, String value) {
        this.values.put(key, value);
    }

    public void put(String key, byte[] value) {
        this.values.put(key, value);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ValueBag)) {
            return false;
        }
        // Equality defers to the map, so byte[] values match only when they are the same array
        // object.
        return this.values.equals(((ValueBag) obj).values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    public HashMap<String, Object> values;
}
