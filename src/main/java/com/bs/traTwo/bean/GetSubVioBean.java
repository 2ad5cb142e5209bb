/*
 * Holds four String values and two int counts, RECORDCOUNT and UNDOCOUNT, as public fields with
 * pass-through accessors.
 */
package com.bs.traTwo.bean;

public class GetSubVioBean {

    public String MAC;
    /**
     * RECORDCOUNT is stored separately from VIOIDS, and nothing here keeps it in step with what
     * that string contains.
     */
    public int RECORDCOUNT;
    public String RETURNCODE;
    public String VEHNUM;
    public String VIOIDS;

    public String getMAC() {
        return MAC;
    }

    public int getRECORDCOUNT() {
        return RECORDCOUNT;
    }

    public String getRETURNCODE() {
        return RETURNCODE;
    }

    public String getVEHNUM() {
        return VEHNUM;
    }

    public String getVIOIDS() {
        return VIOIDS;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public int getUNDOCOUNT() {
        return UNDOCOUNT;
    }

    public void setUNDOCOUNT(int UNDOCOUNT) {
        this.UNDOCOUNT = UNDOCOUNT;
    }

    public void setRECORDCOUNT(int RECORDCOUNT) {
        this.RECORDCOUNT = RECORDCOUNT;
    }

    public void setRETURNCODE(String RETURNCODE) {
        this.RETURNCODE = RETURNCODE;
    }

    public void setVEHNUM(String VEHNUM) {
        this.VEHNUM = VEHNUM;
    }

    public void setVIOIDS(String VIOIDS) {
        this.VIOIDS = VIOIDS;
    }

    /**
     * Declared after the methods that use it, which Java permits. Like RECORDCOUNT it is an int
     * and reads 0 when never set.
     */
    public int UNDOCOUNT;

}
