/*
 * Maps names to plug-in classes and builds a fresh instance on each load; nothing here fills
 * plugins, so its entries come from callers putting into the map.
 */
package com.sdk.location.engine.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plug-in parts of one kind by name (LocatorFactory's locators). A name with no plug-in
 * installed loads nothing; this build installs none.
 */
public class Registry<T> {
    public final String kind;
    public final Map<String, Class<? extends T>> plugins = new ConcurrentHashMap<>();

    public Registry(String kind) {
        this.kind = kind;
    }

    /** A new instance of the plug-in of that name, or null. */
    public T load(String name) {
        // ConcurrentHashMap rejects null keys, so a null name returns null before get is ever
        // called.
        Class<? extends T> plugin = name == null ? null : plugins.get(name);
        if (plugin == null) {
            return null;
        }
        try {
            return plugin.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
