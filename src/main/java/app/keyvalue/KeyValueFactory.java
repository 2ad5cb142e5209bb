/*
 * Hands out a new SharedPrefsKeyValue store for every requested name.
 */
package app.keyvalue;

import d.a.c.o.storage.Store;
import d.a.c.o.storage.StoreFactory;

public class KeyValueFactory implements StoreFactory {

    @Override
    public Store open(String name) {
        return new SharedPrefsKeyValue(name);
    }
}
