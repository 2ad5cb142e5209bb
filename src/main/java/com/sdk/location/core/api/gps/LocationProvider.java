/*
 * Pairs every operation under two names whose default bodies call each other, so overriding either
 * name serves callers of both. getSatelliteList is the only abstract method. Calling a pair in
 * which neither name is overridden bounces between the two defaults until a StackOverflowError.
 */
package com.sdk.location.core.api.gps;

import java.util.List;

import app.gnss2.GnssSettings;
import app.location.api.gps.FixListener;
import app.location.api.gps.FixSink;
import app.location.api.gps.GpsSource;
import app.location.api.gps.NmeaListener;
import app.location.api.gps.SatelliteListener;
import d.a.c.o.handler.AppContext;

/**
 * The device's GNSS: location updates from the gps and passive providers, satellite status, NMEA,
 * raw measurements and navigation messages. Each call stands under two names, the one the proxy
 * (GnssProvider) forwards and the one the system provider (SystemGnssProvider) implements; each
 * default hands a call on to its twin, so an implementation overrides one name of each pair.
 */
public interface LocationProvider {

    default boolean requestGnssUpdates(GpsSource source, AppContext context) { return addSource(source, context); }
    default boolean addSource(GpsSource source, AppContext context) { return requestGnssUpdates(source, context); }

    /**
     * This one-argument addSource belongs to a different pair from the two-argument one above;
     * Java picks the overload by its arguments, so leaving out the context changes which pair is
     * called.
     */
    default boolean stopGnssRequest(GpsSource source) { return addSource(source); }
    default boolean addSource(GpsSource source) { return stopGnssRequest(source); }

    default boolean requestPassiveUpdates(GpsSource source, AppContext context) { return removeSource(source, context); }
    /**
     * In the same way, removeSource with a context pairs with requestPassiveUpdates, and
     * removeSource without one pairs with stopPassiveRequest.
     */
    default boolean removeSource(GpsSource source, AppContext context) { return requestPassiveUpdates(source, context); }

    default boolean stopPassiveRequest(GpsSource source) { return removeSource(source); }
    default boolean removeSource(GpsSource source) { return stopPassiveRequest(source); }

    default boolean registerSatelliteStatus(SatelliteListener listener, AppContext context) { return addListener(listener, context); }
    /**
     * addListener and removeListener are overloaded by listener type: SatelliteListener,
     * NmeaListener and FixListener each select their own pair, so overriding one overload leaves
     * the other two on their defaults.
     */
    default boolean addListener(SatelliteListener listener, AppContext context) { return registerSatelliteStatus(listener, context); }

    default boolean unregisterSatelliteStatus(SatelliteListener listener) { return removeListener(listener); }
    default boolean removeListener(SatelliteListener listener) { return unregisterSatelliteStatus(listener); }

    default boolean addNmeaCallback(NmeaListener listener, AppContext context) { return addListener(listener, context); }
    default boolean addListener(NmeaListener listener, AppContext context) { return addNmeaCallback(listener, context); }

    default boolean removeNmeaCallback(NmeaListener listener) { return removeListener(listener); }
    default boolean removeListener(NmeaListener listener) { return removeNmeaCallback(listener); }

    default boolean registerNavMessages(FixListener listener, AppContext context) { return addListener(listener, context); }
    default boolean addListener(FixListener listener, AppContext context) { return registerNavMessages(listener, context); }

    default boolean unregisterNavMessages(FixListener listener) { return removeListener(listener); }
    default boolean removeListener(FixListener listener) { return unregisterNavMessages(listener); }

    default boolean registerMeasurements(FixSink sink, AppContext context) { return register(sink, context); }
    /**
     * register pairs with registerMeasurements when it is given a context, and with
     * unregisterMeasurements when it is given only the sink.
     */
    default boolean register(FixSink sink, AppContext context) { return registerMeasurements(sink, context); }

    default boolean unregisterMeasurements(FixSink sink) { return register(sink); }
    default boolean register(FixSink sink) { return unregisterMeasurements(sink); }

    /** Drops the running requests and asks again with the same sources. */
    default void resetRequests() { stop(); }
    /**
     * stop and resetRequests form one pair, start and postInitTask another; an implementation that
     * overrides stop also changes what resetRequests does.
     */
    default void stop() { resetRequests(); }

    /** Starts the vendor's own GNSS extension where the device has one. */
    default void postInitTask() { start(); }
    default void start() { postInitTask(); }

    default boolean isGnssActive() { return isRunning(); }
    default boolean isRunning() { return isGnssActive(); }

    default boolean isGpsProviderEnabled() { return isEnabled(); }
    default boolean isEnabled() { return isGpsProviderEnabled(); }

    /**
     * Both arguments reach the override unchanged; the defaults neither check nor clamp them.
     */
    default int getMaxSatellites(int minSnr, int maxAge) { return countSatellitesAbove(minSnr, maxAge); }
    default int countSatellitesAbove(int minSnr, int maxAge) { return getMaxSatellites(minSnr, maxAge); }

    default Object[] getExtraData() { return getRawFixes(); }
    default Object[] getRawFixes() { return getExtraData(); }

    /**
     * It has no default, so every implementation must supply it, even one that overrides nothing
     * else.
     */
    List<GnssSettings> getSatelliteList();
}
