/*
 * Holds the satellite controller's queries and its register and drop calls for plain and timed
 * batches. Each group of three default methods forwards in a ring, so a call under any of the
 * three names reaches the one an implementation overrides.
 */
package app.location.api.satellite;

import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;

import java.util.List;

/**
 * Controls satellite requests; a plain or a timed batch is registered with a handler, or dropped.
 * Each call stands under three names; an implementation overrides one of each three.
 */
public interface SatelliteController {
    List<BluetoothDevice2> getPages(int id);

    boolean isNavigating();

    boolean isSearching();

    boolean isConnected();

    /**
     * The ring runs register → subscribe → prepareScanning → register. If an implementation
     * overrides none of the three, a call to any of them recurses until StackOverflowError.
     */
    default boolean register(SatelliteBatch requester, AppContext handler) {
        return subscribe(requester, handler);
    }

    default boolean subscribe(SatelliteBatch requester, AppContext handler) {
        return prepareScanning(requester, handler);
    }

    default boolean prepareScanning(SatelliteBatch requester, AppContext handler) {
        return register(requester, handler);
    }

    /**
     * Dropping runs unregister → subscribe(requester) → stopBatch → unregister. The one-argument
     * subscribe drops a batch, while the two-argument one registers it.
     */
    default boolean unregister(SatelliteBatch requester) {
        return subscribe(requester);
    }

    default boolean subscribe(SatelliteBatch requester) {
        return stopBatch(requester);
    }

    default boolean stopBatch(SatelliteBatch requester) {
        return unregister(requester);
    }

    /**
     * Timed batches have their own two rings, registerScan → subscribeTimed → startBeaconScan and
     * unregisterScan → subscribeTimed → stopBeaconScan, and an implementation must override one
     * name in each.
     */
    default boolean registerScan(TimedSatelliteBatch requester, AppContext handler) {
        return subscribeTimed(requester, handler);
    }

    default boolean subscribeTimed(TimedSatelliteBatch requester, AppContext handler) {
        return startBeaconScan(requester, handler);
    }

    default boolean startBeaconScan(TimedSatelliteBatch requester, AppContext handler) {
        return registerScan(requester, handler);
    }

    default boolean unregisterScan(TimedSatelliteBatch requester) {
        return subscribeTimed(requester);
    }

    default boolean subscribeTimed(TimedSatelliteBatch requester) {
        return stopBeaconScan(requester);
    }

    default boolean stopBeaconScan(TimedSatelliteBatch requester) {
        return unregisterScan(requester);
    }
}
