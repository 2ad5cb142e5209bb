/*
 * Holds one satellite signal's measurement within an epoch, stored in GnssEpoch.satObservations.
 * The constructor fills eleven fields. carrierTracked and smoothed stay 0 until a caller assigns
 * them directly. toString() renders every field as bracketed key:value pairs, and
 * GnssEpoch.toString() concatenates these strings.
 */
package gnss.model;

public class SatObservation {
    public String satId;
    public double pseudorange;
    public double cn0DbHz;
    public double dopplerShift;
    public double pseudorangeRate;
    public double accumulatedDeltaRange;
    public double frequency;
    /**
     * The raw int is stored and printed as-is, with no decoding of its bits.
     */
    public int accDeltaRangeState;
    public double pseudorangeRateUncertainty;
    public long receivedSvTimeUncertainty;
    public String obsCode;
    public int carrierTracked;
    public int smoothed;

    /**
     * Parameter order differs from field declaration order: obsCode comes second, before
     * pseudorange. Positional callers must follow this signature and not the field list, since
     * most of the neighbouring doubles would silently swap.
     */
    public SatObservation(String satId, String obsCode, double pseudorange, double cn0DbHz, double dopplerShift, double pseudorangeRate, double accumulatedDeltaRange, double frequency, int accDeltaRangeState, double pseudorangeRateUncertainty, long receivedSvTimeUncertainty) {
        this.satId = satId;
        this.obsCode = obsCode;
        this.pseudorange = pseudorange;
        this.cn0DbHz = cn0DbHz;
        this.dopplerShift = dopplerShift;
        this.pseudorangeRate = pseudorangeRate;
        this.accumulatedDeltaRange = accumulatedDeltaRange;
        this.frequency = frequency;
        this.accDeltaRangeState = accDeltaRangeState;
        this.pseudorangeRateUncertainty = pseudorangeRateUncertainty;
        this.receivedSvTimeUncertainty = receivedSvTimeUncertainty;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("satId:").append(this.satId);
        sb.append(",");
        sb.append("obsCode:").append(this.obsCode);
        sb.append(",");
        sb.append("pseudorange:").append(this.pseudorange);
        sb.append(",");
        sb.append("cn0DbHz:").append(this.cn0DbHz);
        sb.append(",");
        sb.append("dopplerShift:").append(this.dopplerShift);
        sb.append(",");
        // Several labels from here on differ from the field names and add units the names omit
        // (meters per second, meters, nanoseconds). Anything matching on this text depends on the
        // labels staying as written.
        sb.append("pseudorangeRateMetersPerSecond:").append(this.pseudorangeRate);
        sb.append(",");
        sb.append("accumulatedDeltaRangeMeters:").append(this.accumulatedDeltaRange);
        sb.append(",");
        sb.append("freq:").append(this.frequency);
        sb.append(",");
        sb.append("accumulatedDeltaRangeState:").append(this.accDeltaRangeState);
        sb.append(",");
        sb.append("pseudorangeRateUncertaintyMetersPerSecond:").append(this.pseudorangeRateUncertainty);
        sb.append(",");
        sb.append("receivedSvTimeUncertaintyNanos:").append(this.receivedSvTimeUncertainty);
        // Output carrierTracked as int
        sb.append(",").append("isCT:").append(this.carrierTracked);
        // For an observation built only through the constructor, both flags print as 0, giving
        // ",isCT:0,isSmooth:0".
        sb.append(",").append("isSmooth:").append(this.smoothed);
        sb.append("]");
        return sb.toString();
    }
}
