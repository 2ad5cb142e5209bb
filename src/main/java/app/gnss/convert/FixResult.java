/*
 * Holds one solve's outcome as public, mutable fields that the solver fills and later readers
 * read; nothing here checks or derives any value.
 */
package app.gnss.convert;

import app.location.LocationBase;

/**
 * One run of the soft GNSS algorithms (AgnssAlgo): its status, codes[0] the result (1 solved,
 * negative an error) and codes[1] its detail; the fix it gave (null without one); the counts of
 * measurements (satCount), of usable observations (satNum) and of those a solve needs (sysCount);
 * the solver's lock count and threshold; which prior position it used (mode: 0 GNSS, 1 fused,
 * -1 none); and the assistance server's address.
 */
public class FixResult {
    public final int[] codes = new int[2];
    /** The same status, under the name the 3D-mapping and model runs read it by. */
    public final int[] errors = codes;
    public LocationBase location;
    public int satCount;
    public int satNum;
    public int sysCount;
    /**
     * Starts at -1, so a result whose lock count was never set reads -1 rather than a real count
     * of zero.
     */
    public int lockCount = -1;
    public double threshold;
    public int mode;
    public String serverAddress;
    /** Read by the drift check and the soft engine's report; nothing in the sources sets them. */
    public int flags;
    public int goodCount;
    public double confidence;
    /** What the GNSS reports (GnssReportEncoder) carry besides; nothing in the sources sets them. */
    public int[] svids;
    public int count;
    public int rate;
    public int level;
    public int kind;
    public String name;
}
