/*
 * Base for one observed mobile cell, holding the network codes as strings and the signal readings
 * and update times common to every radio type. Subclasses supply getKey, clone and isValid.
 * getAreaCode and getCellId read a subtype's own fields through runtime type checks, and
 * getFullKey prefixes getKey with the newApi flag. Subclass clones rely on copyFrom to move the
 * shared fields.
 */
package d.a.c.o.model.cell;

import logging.Log;

import java.io.Serializable;

public abstract class Cell implements Serializable {

    public static final long serialVersionUID = 1L;

    public String mcc = "";
    public String mnc = "";
    public int signalStrength = 99;
    public int asuLevel = Integer.MAX_VALUE;
    public long timeStamp;
    @Deprecated
    public long lastUpdateSystemMillis = 0;
    public long lastUpdateUtcMillis = 0;
    public int age = 0;

    public boolean newApi = true;

    public boolean main;

    public Cell() {

    }

    public Cell(boolean main, boolean newApi) {
        this.main = main;
        this.newApi = newApi;
    }

    public int getMcc() {
        return parseInt(mcc);
    }

    public void setMcc(int mcc) {
        this.mcc = String.valueOf(mcc);
    }

    public int getMnc() {
        return parseInt(mnc);
    }

    public void setMnc(int mnc) {
        this.mnc = String.valueOf(mnc);
    }

    /**
     * Each listed subtype maps to its own area field, e.g. tac for CellNr; a subtype missing from
     * the chain returns 0, so a new subclass has to be added here and in getCellId.
     */
    public long getAreaCode() {
        long lac = 0;
        if (this instanceof CellGsm) {
            lac = ((CellGsm) this).lac;
        } else if (this instanceof CellCdma) {
            lac = ((CellCdma) this).nid;
        } else if (this instanceof CellWcdma) {
            lac = ((CellWcdma) this).lac;
        } else if (this instanceof CellLte) {
            lac = ((CellLte) this).tac;
        } else if (this instanceof CellNr) {
            lac = ((CellNr) this).tac;
        }
        return lac;
    }

    public long getCellId() {
        long cellId = 0;
        if (this instanceof CellGsm) {
            cellId = ((CellGsm) this).cid;
        } else if (this instanceof CellCdma) {
            cellId = ((CellCdma) this).bid;
        } else if (this instanceof CellWcdma) {
            cellId = ((CellWcdma) this).cid;
        } else if (this instanceof CellLte) {
            cellId = ((CellLte) this).ci;
        } else if (this instanceof CellNr) {
            cellId = ((CellNr) this).nrCellIdentity;
        }
        return cellId;
    }

    public abstract String getKey();

    /**
     * Example: a CellNr with mcc "123", mnc "45", tac 7 and nci 5000 has key "6#123#45#7#5000",
     * giving "1#6#123#45#7#5000" when newApi is true and a "0#" prefix otherwise; a null or empty
     * key yields "".
     */
    public String getFullKey() {
        String normalKey = getKey();
        return null != normalKey && normalKey.length() > 0 ? (newApi ? 1 : 0) + "#" + normalKey : "";
    }

    @Override
    public abstract Cell clone();

    /**
     * Copies only the base fields, including main and newApi, and leaves subtype fields untouched;
     * null leaves this cell unchanged.
     */
    public void copyFrom(Cell ce) {
        if (null == ce) {
            return;
        }
        this.mcc = ce.mcc;
        this.mnc = ce.mnc;
        this.signalStrength = ce.signalStrength;
        this.asuLevel = ce.asuLevel;
        this.lastUpdateSystemMillis = ce.lastUpdateSystemMillis;
        this.lastUpdateUtcMillis = ce.lastUpdateUtcMillis;
        this.age = ce.age;
        this.main = ce.main;
        this.newApi = ce.newApi;
        this.timeStamp = ce.timeStamp;
    }

    public abstract boolean isValid();

    /**
     * Never throws: a null or non-numeric value such as "4a" is reported through Log and yields 0,
     * the same result as a real "0".
     */
    public static int parseInt(String value) {
        int res = 0;
        try {
            res = Integer.parseInt(value);
        } catch (Exception e) {
            Log.reportException(e);
        }
        return res;
    }

    @Override
    public String toString() {
        return "AmapCell{" +
                "timeStamp=" + timeStamp +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", signalStrength=" + signalStrength +
                ", asulevel=" + asuLevel +
                ", lastUpdateSystemMills=" + lastUpdateSystemMillis +
                ", lastUpdateUtcMills=" + lastUpdateUtcMillis +
                ", age=" + age +
                ", main=" + main +
                ", newapi=" + newApi +
                '}';
    }
}
