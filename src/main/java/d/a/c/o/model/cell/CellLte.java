/*
 * Holds an LTE cell's tracking area and cell id plus optional measurements, with a key, a validity
 * check and a field-by-field copy on the Cell base.
 */
package d.a.c.o.model.cell;

import java.io.Serializable;

public class CellLte extends Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    public int tac = 0;
    public int ci = 0;
    /**
     * MAX_VALUE means not measured.
     */
    public int signalQuality = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public CellLte() {
        super();
    }

    public CellLte(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public String getKey() {
        // Example: mcc 460, mnc 0, tac 100, ci 5000 gives "4#460#0#100#5000"; prefix 4 marks LTE
        // keys.
        return "4#" + mcc + "#" + mnc + "#" + tac + "#" + ci;
    }

    @Override
    public Cell clone() {
        CellLte cell = new CellLte(main, newApi);
        // Only the fields added here are copied by name, so a new field needs a line below or the
        // clone keeps its default.
        cell.copyFrom(this);
        cell.tac = tac;
        cell.ci = ci;
        cell.signalQuality = signalQuality;
        cell.timingAdvance = timingAdvance;
        return cell;
    }

    @Override
    public boolean isValid() {
        // TAC is 16-bit (0 and 65535 reserved); the E-UTRAN cell id has 28 bits.
        return tac > 0 && tac < 65535 && ci > 0 && ci <= 268435455;
    }

    @Override
    public String toString() {
        return "CellLte{tac=" + tac + ", ci=" + ci + ", " + super.toString() + '}';
    }
}
