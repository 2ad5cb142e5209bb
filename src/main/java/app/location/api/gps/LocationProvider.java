package app.location.api.gps;

import d.a.c.o.handler.AppContext;
import app.gnss2.GnssSettings;

import java.util.List;

/**
 * GPS provider; every listener, sink and source method has an overload taking a handler and
 * returns a boolean.
 */
public interface LocationProvider {

    Object[] getSnapshot();

    boolean isFixed();

    void release();

    void reset();

    boolean isRunning();

    boolean addFixListener(FixListener listener, AppContext handler);

    boolean addFixListener(FixListener listener);

    boolean addFixSink(FixSink sink);

    boolean addFixSink(FixSink sink, AppContext handler);

    List<GnssSettings> getSatellites();

    boolean addNmeaListener(NmeaListener listener);

    boolean addNmeaListener(NmeaListener listener, AppContext handler);

    boolean addSatelliteListener(SatelliteListener listener);

    boolean addSatelliteListener(SatelliteListener listener, AppContext handler);

    boolean addSource(GpsSource source, AppContext handler);

    boolean addSource(GpsSource source);

    boolean removeSource(GpsSource source, AppContext handler);

    boolean removeSource(GpsSource source);

    int combine(int sourceId, int targetType);
}
