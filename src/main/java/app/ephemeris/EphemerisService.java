/*
 * One shared registry of ephemeris listeners, built on ListenerRegistry. Each listener is added
 * with an AppContext and wrapped in an entry whose onEvent does nothing, and onChanged is empty,
 * so onEphemerisReady is never called from here. register and unregister are second names for
 * addListener and removeListener; all four return what the registry's add and remove return.
 */
package app.ephemeris;

import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import d.a.c.o.handler.AppContext;

/**
 * The ephemeris files the A-GNSS parts use, announced to their listeners on each listener's
 * looper. The files come from the maker's assistance server, which can't be had here, so none is
 * announced: it only keeps its listeners.
 */
public class EphemerisService extends ListenerRegistry<EphemerisListener> {
    private static final EphemerisService INSTANCE = new EphemerisService();

    public static EphemerisService getInstance() {
        return INSTANCE;
    }

    @Override
    public void onChanged() {
    }

    @Override
    public ListenerEntry<EphemerisListener> createEntry(EphemerisListener listener, AppContext context) {
        return new ListenerEntry<EphemerisListener>(listener, context) {
            @Override
            public void onEvent(int event, int arg1, int arg2, Object obj) {
            }
        };
    }

    public boolean addListener(EphemerisListener listener, AppContext context) {
        return add(listener, context);
    }

    public boolean removeListener(EphemerisListener listener) {
        return remove(listener);
    }

    /** The names the indoor/outdoor discernment uses. */
    public boolean register(EphemerisListener listener, AppContext context) {
        return add(listener, context);
    }

    public boolean unregister(EphemerisListener listener) {
        return remove(listener);
    }
}
