package app.location.api.gps;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;

import java.util.List;

/**
 * Receives raw GNSS measurements together with their clock, plus status codes.
 */
public interface FixSink {
    /** Each call stands under two names; a sink overrides one of each pair. */
    default void onBatch(List<GnssMeasurement> measurements, GnssClock clock) {
        onMeasurements(measurements, clock);
    }

    default void onMeasurements(List<GnssMeasurement> measurements, GnssClock clock) {
        onBatch(measurements, clock);
    }

    default void onState(int status) {
        onStatus(status);
    }

    default void onStatus(int status) {
        onState(status);
    }

    /** The names the system provider hands them on by. */
    @SuppressWarnings("unchecked")
    default void register(List<? extends GnssMeasurement> measurements, GnssClock clock) {
        onBatch((List<GnssMeasurement>) measurements, clock);
    }

    default void onStatusChanged(int status) {
        onState(status);
    }
}
