/*
 * Holds one satellite's data in public fixed-size arrays of 3, 6 or 2 elements. The arrays are
 * allocated at construction, so none are null unless reassigned.
 */
package gnss.model;

public class SatEphemeris {
    public int satId;
    public int[] flags= new int[3];
    public double[] orbitParams= new double[6];
    public double[] clockParams= new double[2];
    public int[] health= new int[3];
    public double[] position= new double[3];
    public double[] clockCorrection= new double[2];
    public double[] ionoParams= new double[2];
    public double[] velocity= new double[3];
    public double[] acceleration= new double[3];

}
