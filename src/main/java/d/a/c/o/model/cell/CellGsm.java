/*
 * Holds a GSM cell's location area and cell id plus optional measurements, with a key, a validity
 * check and a field-by-field copy on the Cell base.
 */
package d.a.c.o.model.cell;

import java.io.Serializable;

public class CellGsm extends Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    public int lac = 0;
    public int cid = 0;
    /**
     * MAX_VALUE means not measured.
     */
    public int errorRate = Integer.MAX_VALUE;
    public int signalQuality = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public CellGsm() {
        super();
    }

    public CellGsm(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public String getKey() {
        // Example: mcc 460, mnc 0, lac 4096, cid 12345 gives "1#460#0#4096#12345"; the 1 prefix
        // separates GSM keys from those of the other cell classes.
        return "1#" + mcc + "#" + mnc + "#" + lac + "#" + cid;
    }

    @Override
    public Cell clone() {
        CellGsm cell = new CellGsm(main, newApi);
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
     * Only lac and cid decide validity; a cell whose quality fields are still MAX_VALUE passes.
     */
    @Override
    public boolean isValid() {
        // LAC and CI are 16-bit; 0 and 65535 are reserved.
        return lac > 0 && lac < 65535 && cid > 0 && cid < 65535;
    }

    @Override
    public String toString() {
        return "CellGsm{lac=" + lac + ", cid=" + cid + ", " + super.toString() + '}';
    }
}
