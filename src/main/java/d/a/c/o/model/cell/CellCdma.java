/*
 * Holds a CDMA cell's system, network and base station ids and its reported position, with a key,
 * a validity check and a field-by-field copy built on the Cell base class.
 */
package d.a.c.o.model.cell;

import java.io.Serializable;

public class CellCdma extends Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    /**
     * Base station position as reported by the network (units of 0.25 seconds of arc).
     */
    public int latitude = Integer.MAX_VALUE;
    public int longitude = Integer.MAX_VALUE;

    public CellCdma() {
        super();
    }

    public CellCdma(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public String getKey() {
        // Example: mcc 460, sid 13824, nid 1, bid 42 gives "2#460#13824#1#42"; the leading 2 keeps
        // CDMA keys apart from the other cell classes' keys, and mnc is not part of it.
        return "2#" + mcc + "#" + sid + "#" + nid + "#" + bid;
    }

    @Override
    public Cell clone() {
        CellCdma cell = new CellCdma(main, newApi);
        // Only the fields this class adds are copied by name below, so a new field needs a line
        // here or the clone keeps its default.
        cell.copyFrom(this);
        cell.sid = sid;
        cell.nid = nid;
        cell.bid = bid;
        cell.latitude = latitude;
        cell.longitude = longitude;
        return cell;
    }

    /**
     * nid may be 0 while sid and bid must be at least 1; the position fields play no part in
     * validity.
     */
    @Override
    public boolean isValid() {
        // SID has 15 bits, NID and BID 16 bits.
        return sid > 0 && sid <= 32767 && nid >= 0 && nid <= 65535 && bid > 0 && bid <= 65535;
    }

    @Override
    public String toString() {
        return "CellCdma{sid=" + sid + ", nid=" + nid + ", bid=" + bid + ", " + super.toString() + '}';
    }
}
