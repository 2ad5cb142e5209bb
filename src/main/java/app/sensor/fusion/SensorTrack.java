/*
 * Averages a six-value sensor stream over consecutive 40 ms windows on a nanosecond grid. add
 * stores each sample in a time-ordered cache, taking Sample objects from a small pool. Whenever
 * the newest sample passes the window end, integrate computes the time-weighted mean of the
 * piecewise-linear signal over that window and emits it at the window end. It then returns the
 * samples no later window needs to the pool.
 */
package app.sensor.fusion;

import java.util.LinkedList;
import java.util.Queue;

public class SensorTrack {
    public LinkedList<Sample> cache = new LinkedList<>();
    public SamplePool pool = new SamplePool();

    public long boundary = -1;
    public float[] table = new float[6];
    public SampleListener listener;

    public static class SamplePool {
        /**
         * Up to 10 spare Sample objects are kept; further releases are dropped, and acquire
         * allocates when the pool is empty.
         */
        private static final int POOL_SIZE = 10;
        public Queue<Sample> pool = new LinkedList<>();

        public SamplePool() {
            float[] tmp = new float[6];
            for (int i = 0; i < POOL_SIZE; ++i) {
                Sample s = new Sample();
                s.set(0, tmp);
                release(s);
            }
        }

        public Sample acquire() {
            Sample sample = pool.poll();
            if (sample == null) {
                return new Sample();
            }
            return sample;
        }

        public void release(Sample sample) {
            if (sample != null && pool.size() < POOL_SIZE) {
                pool.offer(sample);
            }
        }
    }

    public final void alignBoundary(long ts) {
        if (ts % (SENSOR_INTERVAL * 1000000) == 0) {
            boundary = ts + SENSOR_INTERVAL * 1000000L;
        } else {
            boundary = (long) Math.ceil(ts / (SENSOR_INTERVAL * 1000000.0)) * SENSOR_INTERVAL * 1000000L;
        }
    }

    public interface SampleListener {
        void onSample(long timestamp, float[] table);
    }

    public static class Sample {
        public long timestamp;
        public float[] values = new float[6];

        public void set(long timestamp, float[] values) {
            this.timestamp = timestamp;
            if (values.length <= this.values.length) {
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
        }
    }

    public SensorTrack(SampleListener listener) {
        this.listener = listener;
    }

    /**
     * Each cache segment overlapping [boundarySt, boundaryEn] is clipped, its value at the clipped
     * midpoint times the clipped length is summed, and the sum is divided by the covered time. For
     * samples 0 at 0 ns and 8 at 80,000,000 ns with window 40,000,000 to 80,000,000, the midpoint
     * value is 6, so the mean is 6.
     */
    public final void integrate(long boundarySt, long boundaryEn) {
        int cutIndex = -1;
        for (int i = 0; i < 6; ++i) {
            table[i] = 0;
        }
        long totalTime = 0;
        for (int i = 1; i < cache.size(); ++i) {
            Sample last = cache.get(i - 1);
            Sample cur = cache.get(i);
            long deltaT = cur.timestamp - last.timestamp;
            // Skips zero or backward time steps and segments that lie wholly outside the window.
            if (deltaT <= 0 || cur.timestamp <= boundarySt || last.timestamp >= boundaryEn) {
                continue;
            }
            long st = Math.max(last.timestamp, boundarySt);
            long en = Math.min(cur.timestamp, boundaryEn);
            long t = en - st;
            totalTime += t;
            for (int j = 0; j < 6; ++j) {
                double k = (cur.values[j] - last.values[j]) / deltaT;
                double sample = last.values[j] + k * (st + 0.5 * t - (double) last.timestamp);
                sample *= t;
                table[j] += sample;
            }
            cutIndex = i;
        }
        // Nothing is emitted when no segment overlaps the window.
        if (listener != null && totalTime != 0) {
            for (int i = 0; i < 6; ++i) {
                table[i] = table[i] / totalTime;
            }
            listener.onSample(boundaryEn, table);
        }

        // Removes the first cutIndex - 1 samples so the last overlapping segment stays for the
        // next window. With four samples and cutIndex 3, samples 0 and 1 go back to the pool.
        for (int i = 0; i < cutIndex - 1; ++i) {
            if (cache.size() > 0) {
                pool.release(cache.removeFirst());
            }
        }
    }

    public void clear() {
        cache.clear();
        boundary = -1;
    }

    private static final int SENSOR_INTERVAL = 40;//ms;

    public void add(long timestamp, float[] values) {
        // A gap over 200 ms is not averaged across: the cache is emptied and the grid is realigned
        // on the new sample.
        if (cache.size() > 0 && timestamp - cache.getLast().timestamp > 200 * 1000000) {
            clear();
        }
        // Beyond 500 samples the oldest is dropped, and if the cache now starts past boundary, the
        // grid jumps forward to that first sample.
        if (cache.size() > 500) {
            cache.removeFirst();
            if (cache.getFirst().timestamp > boundary) {
                alignBoundary(cache.getFirst().timestamp);
            }
        }
        Sample s = pool.acquire();
        s.set(timestamp, values);
        cache.add(s);
        if (boundary < 0) {
            alignBoundary(timestamp);
        }
        // A window is emitted only once a sample lies beyond its end, so one late sample can close
        // several windows in a row.
        while (cache.size() >= 2 && cache.getLast().timestamp > boundary) {
            integrate(boundary - SENSOR_INTERVAL * 1000000L, boundary);
            boundary += SENSOR_INTERVAL * 1000000L;
        }
    }
}
