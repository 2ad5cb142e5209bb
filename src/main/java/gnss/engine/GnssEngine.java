/*
 * Declares the operations a GNSS processing engine offers: converting constellation codes to
 * system ids, processing epochs and positions, loading a table from a directory, parsing times,
 * formatting satellite ids, building request and message text, masking bytes, and reporting status
 * and error codes. Several methods pass results back through caller-supplied arrays whose names
 * end in Out, alongside an int return value, so callers allocate those arrays before the call. The
 * GnssEpoch, ChannelState and EmptyPayload model types travel through processEpoch and
 * processEpochState.
 */
package gnss.engine;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import gnss.model.ChannelState;
import gnss.model.EmptyPayload;
import gnss.model.GnssEpoch;

import java.util.List;

public interface GnssEngine {
    int toSystemId(int constellation);

    int solvePosition(long timeNanos, long timeNanosFraction, double x, double y, double z,
                      float xUncertainty, float yUncertainty, float zUncertainty);

    int processEpoch(GnssEpoch epoch, long epochTime, List<GnssSettings> measurements,
                     long tow, LocationBase referenceLocation, long prevTowNanos,
                     int[] solutionOut, double[] residualsOut);

    /**
     * ChannelState is passed in as a mutable object. Its reset() gives the starting values a
     * caller can put in place before handing it over.
     */
    int processEpochState(GnssEpoch epoch, long epochTime, double[] prevSatState,
                          double[] positionOut, int[] status, double[] velocityOut, ChannelState channelState, EmptyPayload emptyPayload);

    int loadTable(String directory, double[] constellationSummary);

    long parseTimeMillis(String s);

    String formatSatId(int prn, int constellation, int signalType);

    String buildRequestLine(String mountpoint, int port, int version, String gnssSystem, int constellation);

    String buildMessage(String identity, String user, String password);

    /**
     * init() and release() form a pair with no arguments. Per-instance setup and teardown sit
     * behind these two calls rather than behind the constructor.
     */
    void init();

    void setBaseline(long prevTowNanos, int constellationCode, int refSatId);

    void fillObservations(List<GnssSettings> measurements, long tow, int[] solutionOut);

    void appendRecords(List<GnssMeasurement> measurements, GnssClock clock, long tow,
                       double clockBias, double clockBiasUncertainty, double clockRate,
                       int[] satBitset);

    byte[] applyMask(byte[] key, int msgLength);

    int getStatus();

    int indexOfSystem(String token);

    int getErrorCode();

    int lookupCode(String rtcmType);

    void release();
}
