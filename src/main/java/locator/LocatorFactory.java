/*
 * Maps locator names to classes and builds locators by name. A cached class is instantiated by
 * reflection; otherwise the name is loaded from the registry and its class is cached, so later
 * calls use reflection. A failed reflective build is logged and yields null, as does an unknown
 * name.
 */
package locator;

import logging.Log;
import com.sdk.location.engine.registry.Registry;

import java.util.concurrent.ConcurrentHashMap;

public class LocatorFactory extends ConcurrentHashMap<String, Class<? extends AbstractLocator>> {

    public static Registry<AbstractLocator> registry;
    public static LocatorFactory instance = new LocatorFactory();

    public LocatorFactory() {
        // Every new factory replaces the shared static registry.
        registry = new Registry<AbstractLocator>("locator");
    }

    public static LocatorFactory getInstance() {
        return instance;
    }

    public AbstractLocator createLocator(String name) {
        AbstractLocator localLocator;

        Class clazz = get(name);
        if (clazz != null) {
            try {
                Object object = clazz.newInstance();
                return (AbstractLocator) object;
            } catch (Throwable e) {
                Log.errorException("LocatorFactory", e);
                return null;
            }
        }

        localLocator = registry.load(name);
        if (localLocator != null) {
            this.put(name, localLocator.getClass());
            return localLocator;
        }
        return null;
    }
}
