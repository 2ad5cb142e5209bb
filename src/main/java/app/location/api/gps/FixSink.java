package app.location.api.gps;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;

import java.util.List;

/**
 * Receives raw GNSS measurements together with their clock, plus status codes.
 */
public interface FixSink {
    void onBatch(List<GnssMeasurement> measurements, GnssClock clock);

    void onState(int status);
}
