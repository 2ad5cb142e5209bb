/*
 * Judges each new fix on its own values first, then against the pipeline's previousFix, which it
 * reads without locking the pipeline.
 */
package app.sdk.core.gnss;

import app.location.LocationBase;
import d.a.c.o.handler.AppContext;

/**
 * Sanity check of a GNSS fix against the pipeline's previous one: 1 rejects a fix whose accuracy
 * or speed is not a number, or negative accuracy; 3 doubts one that would mean moving faster than
 * 200 m/s since the previous fix; 0 passes it.
 */
public class GnssCheck {
    public static final double MAX_SPEED_MPS = 200.0;

    public final AppContext context;
    public final GnssPipeline pipeline;

    public GnssCheck(AppContext context, GnssPipeline pipeline) {
        this.context = context;
        this.pipeline = pipeline;
    }

    public int check(LocationBase location) {
        // The NaN checks are needed because a NaN accuracy makes the < 0 comparison false and
        // would pass.
        if (Float.isNaN(location.getAccuracy()) || location.getAccuracy() < 0 || Float.isNaN(location.getSpeed())) {
            return 1;
        }
        LocationBase previous = pipeline.previousFix;
        // With no previous fix, or with the same object as this fix, only the value checks apply.
        if (previous != null && previous != location) {
            long ms = location.getTimeMillis() - previous.getTimeMillis();
            // ms must be positive, so equal or reversed timestamps never divide by zero and never
            // cause a doubt. A distance of 3000 over 10000 ms gives 300 per second, which is above
            // 200, so the result is 3.
            if (ms > 0 && previous.distanceTo(location) / (ms / 1000.0) > MAX_SPEED_MPS) {
                return 3;
            }
        }
        return 0;
    }
}
