/*
 * Holds an immutable sample; the constructor copies values, so later writes to the caller's array
 * do not reach it.
 */
package gnss.assist.fence;

/**
 * One game rotation vector sample: its sensor time (ns) and its values (x, y, z, w, ...).
 */
public class GameRotationSample {
    public final long time;
    public final float[] values;

    public GameRotationSample(long time, float[] values) {
        this.time = time;
        this.values = values.clone();
    }
}
