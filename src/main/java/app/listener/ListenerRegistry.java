/*
 * Keeps an insertion-ordered set of listener entries, at most one per item by identity, and fans
 * messages out to them. add builds entries through createEntry and calls onChanged; remove calls
 * onChanged only when something was removed. dispatch and dispatchAll send through each entry's
 * messenger while holding the registry lock.
 */
package app.listener;

import d.a.c.o.handler.AppContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 监听器注册集合基类，维护 ListenerEntry 增删、通知分发。
 * Base class for listener registry; manages add/remove/dispatch of ListenerEntry.
 */
public abstract class ListenerRegistry<T>
{
    /**
     * Insertion order decides both snapshot order and dispatch order.
     */
    public final Set<ListenerEntry<T>> entries = new LinkedHashSet<ListenerEntry<T>>();
    public volatile boolean dirty = false;

    public abstract void onChanged();
    /**
     * Builds the entry for a new item; a registry overrides this or createListener, the name some
     * registries build their entries under.
     */
    public ListenerEntry<T> createEntry(T item, AppContext context) {
        return createListener(item, context);
    }

    public ListenerEntry<T> createListener(T item, AppContext context) {
        return createEntry(item, context);
    }

    public synchronized int size()
    {
        return entries.size();
    }

    public synchronized Set<T> snapshot()
    {
        // A copy of the items, so callers can iterate it without holding the lock.
        final Set<T> result = new LinkedHashSet<T>();
        for (final ListenerEntry<T> entry : entries) {
            result.add(entry.getItem());
        }
        return result;
    }

    public synchronized boolean add(final T item, final AppContext context)
    {
        if (item == null) {
            return false;
        }
        boolean added = false;
        if (findEntry(item) == null) {
            entries.add(createEntry(item, context));
            added = true;
        }
        // onChanged runs even when the item was already registered and nothing was added.
        onChanged();
        return added;
    }

    public synchronized boolean remove(final T item)
    {
        final ListenerEntry<T> entry = findEntry(item);
        if (entry != null) {
            entries.remove(entry);
            onChanged();
            return true;
        }
        return false;
    }

    /**
     * Matches by reference, so two equal but distinct items get separate entries; add and remove
     * call it under the registry lock.
     */
    public final ListenerEntry<T> findEntry(final T item)
    {
        if (item == null) {
            return null;
        }
        for (final ListenerEntry<T> entry : entries) {
            if (entry.getItem() == item) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void dispatch(final int what, final Object param)
    {
        // Messages go out in registration order.
        for (final ListenerEntry<T> entry : entries) {
            entry.forwardShort(what, param);
        }
    }

    public synchronized void dispatchAll(final int what, final int arg1, final int arg2, final Object param)
    {
        for (final ListenerEntry<T> entry : entries) {
            entry.forward(what, arg1, arg2, param);
        }
    }
}
