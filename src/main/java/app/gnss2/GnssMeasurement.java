/*
 * Holds one satellite's raw GNSS measurement as public fields with sentinel defaults, plus an int
 * bit mask of which optional values are set. Fields start at -9999, -1, 0, the text "0" or a
 * MAX_VALUE constant, so a value still equal to its default reads as absent. A writer stores a
 * value and calls addFlag, and readers check hasFlag first, as hasSnr does for bit 512.
 */
package app.gnss2;

import java.io.Serializable;

public class GnssMeasurement implements Serializable {

    public static final long serialVersionUID = 1;
    public int flags = 0;
    public int describeContents = Integer.MAX_VALUE;
    public double accumulatedDeltaRangeMeters = -9999.0d;
    public int accumulatedDeltaRangeState = 0;
    public double accumulatedDeltaRangeUncertaintyMeters = -1.0d;
    public double automaticGainControlLevelDb = -9999.0d;
    public float carrierFrequencyHz = -1.0f;
    /**
     * MAX_VALUE marks carrier cycles, phase and phase uncertainty as unset, unlike the -9999 or -1
     * that the other numeric fields use.
     */
    public long carrierCycles = Long.MAX_VALUE;
    public double carrierPhase = Double.MAX_VALUE;
    public double carrierPhaseUncertainty = Double.MAX_VALUE;
    public double cn0DbHz = -1.0;
    /**
     * The code type is a string whose default is the text "0", not null.
     */
    public String codeType = "0";
    public int constellationType = -1;
    public int multipathIndicator = -1;
    public double pseudorangeRateMetersPerSecond = -9999.0d;
    public double pseudorangeRateUncertaintyMetersPerSecond = -1.0d;
    public long receivedSvTimeNanos = -1;
    public long receivedSvTimeUncertaintyNanos = -1;
    public double snrInDb = -9999.0d;
    public int state = 0;
    public int svid = -1;
    public double timeOffsetNanos = -9999.0d;

    /**
     * Bit 512 gates both snrInDb and, through hasCn0DbHz, cn0DbHz.
     */
    public boolean hasSnr() {
        return hasFlag(512);
    }

    /** Bit 512 under the name GnssConverter reads it by, before it takes the carrier frequency. */
    public boolean hasCn0DbHz() {
        return hasSnr();
    }

    /**
     * True only when all bits of the argument are set, so hasFlag(0) is always true; addFlag below
     * only ORs bits in.
     */
    public final boolean hasFlag(int flags) {
        return (this.flags & flags) == flags;
    }

    public void addFlag(int flags) {
        this.flags |= flags;
    }

    public String toString() {
        return "AmapGnssMeasurement{describeContents=" + this.describeContents + ", accumulatedDeltaRangeMeters=" +
                this.accumulatedDeltaRangeMeters + ", accumulatedDeltaRangeState=" +
                this.accumulatedDeltaRangeState + ", accumulatedDeltaRangeUncertaintyMeters=" +
                this.accumulatedDeltaRangeUncertaintyMeters + ", automaticGainControlLevelDb=" +
                this.automaticGainControlLevelDb + ", carrierFrequencyHz=" + this.carrierFrequencyHz +
                ", carrierCycles=" + this.carrierCycles + ", carrierPhase=" + this.carrierPhase +
                ", carrierPhaseUncertainty=" + this.carrierPhaseUncertainty + ", cn0DbHz=" + this.cn0DbHz +
                ", codeType='" + this.codeType + "'" + ", constellationType=" + this.constellationType +
                ", multipathIndicator=" + this.multipathIndicator + ", pseudorangeRateMetersPerSecond=" +
                this.pseudorangeRateMetersPerSecond + ", pseudorangeRateUncertaintyMetersPerSecond=" +
                this.pseudorangeRateUncertaintyMetersPerSecond + ", receivedSvTimeNanos=" +
                this.receivedSvTimeNanos + ", receivedSvTimeUncertaintyNanos=" +
                this.receivedSvTimeUncertaintyNanos + ", snrInDb=" + this.snrInDb + ", state=" +
                this.state + ", svid=" + this.svid + ", timeOffsetNanos=" + this.timeOffsetNanos + "}";    }
}
