/*
 * Process-wide cache of locators keyed by locator code, so every fence that names the same code
 * gets the same locator instance.
 */
package app.fence.manager;

import locator.AbstractLocator;
import locator.LocatorFactory;

import java.util.concurrent.ConcurrentHashMap;

public class FenceCache extends ConcurrentHashMap<String, AbstractLocator> {

    public static FenceCache ourInstance = new FenceCache();

    public static FenceCache getInstance() {
        return ourInstance;
    }

    /**
     * Builds the locator through LocatorFactory on a cache miss and stores it. A null result is
     * not stored, so an unknown code is looked up again on the next call.
     */
    public AbstractLocator getFence(String key) {
        AbstractLocator locator = get(key);
        if (locator == null) {
            locator = LocatorFactory.getInstance().createLocator(key);
            if (locator != null) {
                put(key, locator);
            }
        }
        return locator;
    }
}
