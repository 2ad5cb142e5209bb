/*
 * Models one NR cell: tracking area code, cell identity, physical cell id, channel number and SS
 * signal values on top of the base cell fields. It adds a key, a full clone and a range check.
 */
package d.a.c.o.model.cell;

import java.io.Serializable;

public class CellNr extends Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    //TAC – 十进制表示的跟踪区码，共长为 24 个比特
    public int tac = 0;
    //NCI – 十进制表示的 NR 小区标识，共长度为 36 个比特
    public long nrCellIdentity = 0;
    //PCI – 物理小区标识
    public int pci = Integer.MAX_VALUE;
    //NRARFCN – 十进制表示的 NR 绝对无线频率信道号(ARFCN)
    public int nrarfcn = Integer.MAX_VALUE;
    public int ssRsrp = Integer.MAX_VALUE;
    public int ssSinr = Integer.MAX_VALUE;

    public CellNr() {
        super();
    }

    public CellNr(boolean main) {
        super(main, true);
    }

    @Override
    public String getKey() {
        return "6#" + mcc + "#" + mnc + "#" + tac + "#" + nrCellIdentity;
    }

    /**
     * ssRsrp and ssSinr are copied along with the other fields.
     */
    @Override
    public Cell clone() {
        // The constructor sets newApi true, but copyFrom then overwrites main and newApi with this
        // cell's values, so a source whose newApi was later set false stays false in the clone.
        CellNr cellNr = new CellNr(super.main);
        cellNr.copyFrom(this);
        cellNr.tac = this.tac;
        cellNr.nrCellIdentity = this.nrCellIdentity;
        cellNr.pci = this.pci;
        cellNr.nrarfcn = this.nrarfcn;
        cellNr.ssRsrp = this.ssRsrp;
        cellNr.ssSinr = this.ssSinr;
        return cellNr;
    }

    @Override
    public boolean isValid() {
        // Accepts tac 0 through 16777215 and nci 4096 through 68719476735; e.g. tac 16777216 or
        // nci 4095 makes the cell invalid.
        if (this.tac < 0 || this.tac > 16777215) {
            return false;
        }
        return this.nrCellIdentity >= 4096 && this.nrCellIdentity <= 68719476735L;
    }

    @Override
    public String toString() {
        return "AmapCellNr{" +
                "tac=" + tac +
                ", nci=" + nrCellIdentity +
                ", pci=" + pci +
                ", nrarfcn=" + nrarfcn +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", signalStrength=" + signalStrength +
                ", asuLevel=" + asuLevel +
                ", lastUpdateSystemMills=" + lastUpdateSystemMillis +
                ", lastUpdateUtcMills=" + lastUpdateUtcMillis +
                ", age=" + age +
                ", main=" + main +
                ", newApi=" + newApi +
                '}';
    }
}
