/*
 * Holds mutable tracking state for a channel as public fields. reset() returns it to sentinel
 * values: -1 for clockBias, epochTime and lockCount, -10 for threshold, and zero everywhere else.
 */
package gnss.model;

import java.util.ArrayList;

public class ChannelState {
    public int satCount;
    public int status;
    public int channel;
    public double clockBias;
    public long epochTime;
    public double phase;
    public double doppler;
    public double carrierRate;
    public double snr;
    public int lockCount;
    public double threshold;
    public ArrayList<SatEphemeris> satellites = new ArrayList<>();
    public double[] pseudoranges = new double[6];
    public double[] pseudorangeRates = new double[6];

    public void reset() {
        this.clockBias = -1.0;
        this.epochTime = -1L;
        this.satellites.clear();
        this.satCount = 0;
        this.status = 0;
        // Fresh six-element arrays are allocated here, so a caller still holding the old arrays
        // keeps their previous contents.
        this.pseudoranges = new double[6];
        this.pseudorangeRates = new double[6];
        this.channel = 0;
        this.phase = 0.0;
        this.doppler = 0.0;
        this.carrierRate = 0.0;
        this.snr = 0.0;
        this.lockCount = -1;
        this.threshold = -10.0;
    }
}
