/*
 * Declares the GPS provider the location API hands out. It has queries for the last batch,
 * support, activity and satellites, and paired add and remove calls for fix, batch, NMEA,
 * satellite, GPS-source and passive-source listeners. The defaults at the end only forward other
 * names to these abstract methods, so an implementation needs to supply just the abstract set.
 */
package app.location.api.gps;

import d.a.c.o.handler.AppContext;
import app.gnss2.GnssSettings;

import java.util.List;

/**
 * GPS provider; each add takes the handler its listener is called on, each remove drops the
 * listener, and both return a boolean.
 */
public interface LocationProvider {

    Object[] getLastBatch();

    boolean isSupported();

    void updateAll();

    void reset();

    boolean isGpsActive();

    boolean addFixListener(FixListener listener, AppContext handler);

    boolean removeFixListener(FixListener listener);

    boolean removeBatchListener(FixSink sink);

    boolean addBatchListener(FixSink sink, AppContext handler);

    List<GnssSettings> getSatellites();

    boolean removeNmeaListener(NmeaListener listener);

    boolean addNmeaListener(NmeaListener listener, AppContext handler);

    boolean removeSatelliteListener(SatelliteListener listener);

    boolean addSatelliteListener(SatelliteListener listener, AppContext handler);

    boolean addGpsSource(GpsSource source, AppContext handler);

    boolean removeGpsSource(GpsSource source);

    boolean addPassiveSource(GpsSource source, AppContext handler);

    boolean removePassiveSource(GpsSource source);

    int countSatellitesAbove(int minSnr, int maxAge);

    /**
     * Forwards both arguments unchanged and in the same order. This target is abstract, and so is
     * the target of every default below, so none of these defaults can loop back on itself.
     */
    default int countSatellites(int minSnr, int maxAge) {
        return countSatellitesAbove(minSnr, maxAge);
    }

    /** The names the location providers call it by. */
    default boolean addSource(GpsSource source, AppContext handler) {
        return addGpsSource(source, handler);
    }

    default boolean removeSource(GpsSource source) {
        return removeGpsSource(source);
    }

    default boolean addListener(SatelliteListener listener, AppContext handler) {
        return addSatelliteListener(listener, handler);
    }

    default boolean removeListener(SatelliteListener listener) {
        return removeSatelliteListener(listener);
    }

    default void refresh() {
        updateAll();
    }

    /**
     * Here register and unregister take an NmeaListener, and addFixSink and removeFixSink below
     * take a FixSink; each returns whatever the abstract add or remove returns.
     */
    default boolean register(NmeaListener listener, AppContext handler) {
        return addNmeaListener(listener, handler);
    }

    default boolean unregister(NmeaListener listener) {
        return removeNmeaListener(listener);
    }

    default boolean addFixSink(FixSink sink, AppContext handler) {
        return addBatchListener(sink, handler);
    }

    default boolean removeFixSink(FixSink sink) {
        return removeBatchListener(sink);
    }
}
