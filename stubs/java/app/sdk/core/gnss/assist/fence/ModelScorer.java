package app.sdk.core.gnss.assist.fence;

/**
 * Stand-in for the maker's scoring model of a soft GNSS solution (GnssAlgoRunner): it can't be
 * had here, so it scores no class (-1).
 */
public class ModelScorer {
    public static int score(double[] solution) {
        return -1;
    }
}
