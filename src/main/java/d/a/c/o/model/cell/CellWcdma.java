/*
 * Holds a WCDMA cell's location area and cell id plus optional measurements, with a key, a
 * validity check and a field-by-field copy on the Cell base.
 */
package d.a.c.o.model.cell;

import java.io.Serializable;

public class CellWcdma extends Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    public int lac = 0;
    public int cid = 0;
    /**
     * MAX_VALUE means not measured.
     */
    public int errorRate = Integer.MAX_VALUE;
    public int signalQuality = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public CellWcdma() {
        super();
    }

    public CellWcdma(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public String getKey() {
        // Example: mcc 460, mnc 1, lac 4096, cid 12345 gives "3#460#1#4096#12345"; the same
        // numbers in a GSM cell give a different key because its prefix is 1.
        return "3#" + mcc + "#" + mnc + "#" + lac + "#" + cid;
    }

    @Override
    public Cell clone() {
        CellWcdma cell = new CellWcdma(main, newApi);
        // Only the fields added here are copied by name, so a new field needs a line below or the
        // clone keeps its default.
        cell.copyFrom(this);
        cell.lac = lac;
        cell.cid = cid;
        cell.errorRate = errorRate;
        cell.signalQuality = signalQuality;
        cell.timingAdvance = timingAdvance;
        return cell;
    }

    /**
     * Unlike GSM, cid may exceed 65535 here: 70000 is valid for WCDMA but not for GSM.
     */
    @Override
    public boolean isValid() {
        // LAC is 16-bit (0 and 65535 reserved); the UTRAN cell id has 28 bits.
        return lac > 0 && lac < 65535 && cid > 0 && cid <= 268435455;
    }

    @Override
    public String toString() {
        return "CellWcdma{lac=" + lac + ", cid=" + cid + ", " + super.toString() + '}';
    }
}
