/*
 * Holds one process-wide timestamp in a mutable, unsynchronized static field.
 */
package app.hub;

public class TimeState {
    public static long timestamp;
}
