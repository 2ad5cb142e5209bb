/*
 * Declares a key-value store of strings, ints, longs and booleans, with typed getters that take a
 * fallback value, a bulk read, removal and apply.
 */
package d.a.c.o.storage;

import java.util.Map;

public interface Store {

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    Map<String, ?> getAll();

    void remove(String key);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    String getString(String key, String defValue);

    void apply();

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

}
