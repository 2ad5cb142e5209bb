package app.sdk.core.gnss.assist.fence;

import java.util.List;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.location.LocationBase;

/**
 * Stand-in for the measurement features of the maker's drift model (GnssAlgoRunner's model mode):
 * their definitions go with the model, which can't be had here, so the 17 features are all 0.
 */
public class FeatureExtractor {
    public static double[] extract(List<GnssMeasurement> measurements, GnssClock clock, int runCount,
                                   LocationBase lastFix, double[] extraValues) {
        return new double[17];
    }
}
