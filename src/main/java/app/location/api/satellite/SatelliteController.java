package app.location.api.satellite;

import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;

import java.util.List;

/**
 * Controls satellite requests; each request overload takes a plain or timed batch, with or without
 * a handler.
 */
public interface SatelliteController {
    List<BluetoothDevice2> getPages(int id);

    boolean isNavigating();

    boolean isSearching();

    boolean isConnected();

    boolean request(SatelliteBatch requester, AppContext handler);
    boolean request(SatelliteBatch requester);

    boolean request(TimedSatelliteBatch requester);

    boolean request(TimedSatelliteBatch requester, AppContext handler);
}
