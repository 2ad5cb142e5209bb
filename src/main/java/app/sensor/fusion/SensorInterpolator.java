/*
 * Resamples a six-value sensor stream onto a fixed 40 ms grid of nanosecond timestamps by
 * straight-line interpolation between two keyframes. Each add call puts the sample into before or
 * after, depending on whether it falls ahead of the next grid point. Once both keyframes are set,
 * it emits every grid point up to after through the listener and then shifts after into before. A
 * keyframe timestamp of 0 marks that keyframe as empty.
 */
package app.sensor.fusion;

public class SensorInterpolator {
    /**
     * Next grid point to emit, in nanoseconds; it stays -1 until the first add aligns it.
     */
    public long boundary = -1;
    /**
     * Reused output buffer handed to the listener on every emitted point, so a listener must copy
     * it to keep the values past the callback.
     */
    public float[] table = new float[6];

    public final Keyframe before;
    public final Keyframe after;

    public static class Keyframe {
        public long timestamp;
        public float[] values = new float[6];

        public void set(long timestamp, float[] values) {
            this.timestamp = timestamp;
            if (values.length <= this.values.length) {
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
        }

        public void copyFrom(Keyframe other) {
            if (other != null) {
                set(other.timestamp, other.values);
            } else {
                timestamp = 0;
            }
        }
    }

    public interface InterpolatedListener {
        void onSample(long timestamp, float[] table);
    }

    public final InterpolatedListener listener;

    public final void alignBoundary(long ts) {
        // Rounds up to the next multiple of 40,000,000 ns that lies strictly after ts: both
        // 1,000,000,000 and 1,000,000,050 give 1,040,000,000.
        if (ts % (SENSOR_INTERVAL * 1000000) == 0) {
            boundary = ts + SENSOR_INTERVAL * 1000000L;
        } else {
            boundary = (long) Math.ceil(ts / (SENSOR_INTERVAL * 1000000.0)) * SENSOR_INTERVAL * 1000000L;
        }
    }

    public SensorInterpolator(InterpolatedListener listener) {
        this.listener = listener;
        before = new Keyframe();
        after = new Keyframe();
    }

    private static final int SENSOR_INTERVAL = 40;//ms;

    public void add(long timestamp, float[] values) {
        if (boundary < 0) {
            alignBoundary(timestamp);
        }
        if (timestamp < boundary) {
            before.set(timestamp, values);
        } else {
            after.set(timestamp, values);
        }
        // A gap of more than 200 ms between keyframes is not bridged. The newer sample becomes
        // before, after is emptied so the block below is skipped, and the grid restarts from this
        // sample.
        if (after.timestamp > 0 && before.timestamp > 0 && after.timestamp - before.timestamp > 200 * 1000000) {
            before.copyFrom(after);
            after.copyFrom(null);
            alignBoundary(timestamp);
        }
        if (after.timestamp > 0 && before.timestamp > 0) {
            long duration = after.timestamp - before.timestamp;
            long b = boundary;
            while (b <= after.timestamp) {
                for (int i = 0; i < 6; ++i) {
                    // Linear blend at grid point b. With before at 10 ms holding 0, after at 50 ms
                    // holding 4 and b at 40 ms, the value is 0 + 4 × 30/40 = 3.
                    table[i] = before.values[i] + (after.values[i] - before
                            .values[i]) * (float) ((b - before.timestamp) / (double) duration);
                }
                if (listener != null) {
                    listener.onSample(b, table);
                }
                boundary = b;
                b += SENSOR_INTERVAL * 1000000L;
            }

            // after is now consumed, so the next sample at or past the advanced boundary starts a
            // new pair.
            before.copyFrom(after);
            after.copyFrom(null);
            boundary += SENSOR_INTERVAL * 1000000L;
        }
    }

}
