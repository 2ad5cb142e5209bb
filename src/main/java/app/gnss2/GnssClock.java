/*
 * Carries the receiver clock values of one GNSS measurement epoch as public fields, plus an int
 * bit mask that says which of them hold real data. Every field starts at a sentinel: -9999 for
 * bias and drift, -1 for uncertainties, times and counts, and Long.MAX_VALUE for fullBiasNanos. A
 * writer sets the field and then calls addFlag with its bit, and a reader checks the matching has
 * method before trusting the value.
 */
package app.gnss2;

import java.io.Serializable;

public class GnssClock implements Serializable {
    public static final long serialVersionUID = 1L;

    public boolean hasBias() {
        return hasFlag(8);
    }

    /**
     * True only when every bit of the argument is set: with flags 12, hasFlag(4) and hasFlag(12)
     * are true, hasFlag(5) is false, and hasFlag(0) is always true.
     */
    public final boolean hasFlag(int flags) {
        return (this.flags & flags) == flags;
    }

    /**
     * Bits are only ever added by OR; nothing here clears one.
     */
    public void addFlag(int flags) {
        this.flags |= flags;
    }

    public boolean hasElapsedRealtimeUncertainty() {
        return hasFlag(128);
    }

    public boolean hasLeapSecond() {
        return hasFlag(256);
    }

    public boolean hasFullBias() {
        return hasFlag(4);
    }

    /** Bits 128 and 256 as SystemGnssProvider sets them: elapsed realtime, and its uncertainty. */
    public boolean hasElapsedRealtimeNanos() {
        return hasFlag(128);
    }

    public boolean hasElapsedRealtimeUncertaintyNanos() {
        return hasFlag(256);
    }

    public String toString() {
        return "AmapGnssClock{describeContents=" + this.describeContents + ", biasNanos=" + this.biasNanos +
                ", biasUncertaintyNanos=" + this.biasUncertaintyNanos + ", driftNanosPerSecond=" +
                this.driftNanosPerSecond + ", driftUncertaintyNanosPerSecond=" +
                this.driftUncertaintyNanosPerSecond + ", elapsedRealtimeNanos=" + this.elapsedRealtimeNanos
                + ", elapsedRealtimeUncertaintyNanos=" + this.elapsedRealtimeUncertaintyNanos +
                ", fullBiasNanos=" + this.fullBiasNanos + ", hardwareClockDiscontinuityCount=" +
                this.hardwareClockDiscontinuityCount + ", leapSecond=" + this.leapSecond +
                ", timeNanos=" + this.timeNanos + ", timeUncertaintyNanos=" + this.timeUncertaintyNanos + "}";
    }

    /**
     * Bit 4 marks fullBiasNanos, 8 biasNanos, 128 elapsedRealtimeNanos and 256
     * elapsedRealtimeUncertaintyNanos, as SystemGnssProvider sets them.
     */
    public int flags = 0;
    /**
     * -9999 stands for no value in the bias and drift fields; their uncertainties use -1 instead.
     */
    public double biasNanos = -9999.0d;
    public double biasUncertaintyNanos = -1.0d;
    public double driftNanosPerSecond = -9999.0d;
    public double driftUncertaintyNanosPerSecond = -1.0d;
    public double elapsedRealtimeUncertaintyNanos = -1.0d;
    public double timeUncertaintyNanos = -1.0d;
    public int describeContents = Integer.MAX_VALUE;
    public long elapsedRealtimeNanos = -1;
    public long fullBiasNanos = Long.MAX_VALUE;
    public long timeNanos = -1;
    public int hardwareClockDiscontinuityCount = -1;
    public int leapSecond = -1;
}
