package gnss.engine;

import java.util.List;

import app.gnss2.GnssSettings;
import app.location.LocationBase;
import gnss.model.ChannelState;
import gnss.model.EmptyPayload;
import gnss.model.GnssEpoch;

/**
 * Stand-in for the vendor's native soft GNSS solver, which the assisted and drift algorithms
 * (AgnssAlgo) hand their measurement epochs to. It can't be had here, so no epoch is solved:
 * solve and detect answer 0 (no fix) and leave the status codes as they are.
 */
public class GnssSolver {
    public static final GnssSolver INSTANCE = new GnssSolver();

    /** A position from one epoch; 1 when the solution array holds one. */
    public int solve(GnssEpoch epoch, long clockTime, double[] lastPosition, double[] solution, int[] codes,
                     double[] config, ChannelState state, EmptyPayload assistance) {
        return 0;
    }

    /** A 3D-mapping-aided position from one epoch; 1 when found. */
    public int detect(GnssEpoch epoch, long clockTime, List<GnssSettings> observations, long startTime,
                      LocationBase lastGnss, long assistDistance, int[] codes, double[] out) {
        return 0;
    }

    public void reset() {
    }
}
