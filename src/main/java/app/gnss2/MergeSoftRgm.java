/*
 * Turns a ChannelState into per-satellite records whose metre-based values are scaled by 1e5 and
 * truncated to long. The constructor walks channelState.status satellites and adds one RgmfSat for
 * each. It counts the satellites that have a pseudorange and those that have a pseudorange rate.
 * It sets valid only if the whole walk finishes. A null state leaves every field at its default:
 * valid false, counts 0, empty list.
 */
package app.gnss2;

import gnss.model.ChannelState;
import gnss.model.SatEphemeris;
import logging.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergeSoftRgm implements Serializable {
    public static final long serialVersionUID = 1;
   public long tickTime;
    public short satNum;

    public short prValidNum;

    public short prrValidNum;

    public boolean valid;

    public List<RgmfSat> rgmfSats = new ArrayList<>();

    public MergeSoftRgm(ChannelState channelState) {
        if (channelState == null) {
            return;
        }
        this.tickTime = channelState.epochTime;
        // status is both the satellite count and the loop bound; the short cast wraps values above
        // 32767.
        this.satNum = (short) channelState.status;
        int i = 0;
        try {
            // If satellites holds fewer than status entries, get throws; the catch logs it and
            // sets valid to false, keeping the records added so far.
            while (i < channelState.status) {
                RgmfSat sat = new RgmfSat();
                // Pseudorange is velocity[0] minus clockCorrection[0] and ionoParams[0], plus
                // clockParams[0] times the speed of light, all times 1e5. For a sum of 1.234567
                // that gives 123456, since longValue truncates. Without health[0] == 1, pseudo
                // stays 0 and is not counted.
                if (channelState.satellites.get(i).health[0] == 1) {
                    sat.pseudo = Double.valueOf((channelState.satellites.get(i).velocity[0] - channelState.satellites.get(i).clockCorrection[0] - channelState.satellites.get(i).ionoParams[0] + (channelState.satellites.get(i).clockParams[0] * 2.99792458E8d)) * 100000.0d).longValue();
                    prValidNum++;
                }
                // Rate is acceleration[0] plus clockParams[1] times the speed of light, scaled the
                // same way; when flags[0] is not 1 it stays 0.
                if (channelState.satellites.get(i).flags[0] == 1) {
                    sat.pseudoRate = Double.valueOf((channelState.satellites.get(i).acceleration[0] +  (channelState.satellites.get(i).clockParams[1] * 2.99792458E8d)) * 100000.0d).longValue();
                    prrValidNum++;
                }
                sat.meaVar = Double.valueOf(channelState.satellites.get(i).position[0] * 100000.0d).longValue();
                sat.satSys = channelState.satellites.get(i).satId;
                // Position takes orbitParams 0 to 2 and velocity takes 3 to 5, so orbitParams
                // needs at least six entries or the catch below ends the walk.
                sat.satPos = new SatInfo(scaleToLong(channelState.satellites.get(i), 0), scaleToLong(channelState.satellites.get(i), 1), scaleToLong(channelState.satellites.get(i), 2));
                sat.satVel = new SatInfo(scaleToLong(channelState.satellites.get(i), 3), scaleToLong(channelState.satellites.get(i), 4), scaleToLong(channelState.satellites.get(i), 5));
                rgmfSats.add(sat);
                i++;
            }
            this.valid = true;
        } catch (Exception e) {
            Log.errorException("SoftRgm", e);
            this.valid = false;
        }
    }

    /**
     * Multiplies orbitParams[i] by 1e5 and truncates toward zero: 2.5e-5 gives 2, and -1.5e-5
     * gives -1.
     */
    public final long scaleToLong(SatEphemeris satEphemeris, int i) {
        return Double.valueOf(satEphemeris.orbitParams[i] *  100000.0d).longValue();
    }

    public String toString() {
        return "AmapMergeSoftRgm{tickTime=" + this.tickTime + ", satNum=" + this.satNum
                + ", prValidNum=" + this.prValidNum + ", prrValidNum=" + this.prrValidNum
                + ", rgmfSats=" + this.rgmfSats + "}";
    }

 public    static class RgmfSat implements Serializable {
        public static final long serialVersionUID = 1;

         public long pseudo;

        public long pseudoRate;

        public long meaVar;

        public long satSys;

        public SatInfo satPos;

        public SatInfo satVel;

        public RgmfSat() {
        }

        public String toString() {
            return "RgmfSat{pseudo=" + this.pseudo + ", pseudoRate=" + this.pseudoRate + ", meaVar="
                    + this.meaVar + ", satSys=" + this.satSys + ", satPos=" + this.satPos
                    + ", satVel=" + this.satVel + "}";
        }
    }

  public   static class SatInfo implements Serializable {
        public static final long serialVersionUID = 1;
        public long x;
        public long y;
        public long z;

        public SatInfo(long x, long y, long z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public String toString() {
            return "SatInfo{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
        }
    }
}
