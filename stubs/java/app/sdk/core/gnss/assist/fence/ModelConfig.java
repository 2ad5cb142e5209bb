package app.sdk.core.gnss.assist.fence;

/**
 * Stand-in for the GNSS drift classifier's model, the maker's trained model fetched from its model
 * server (GnssAlgoRunner's model mode). It can't be had here, so none is loaded: it has no name
 * and no size, and classify answers -1 (no class).
 */
public class ModelConfig {
    public static String modelName;
    public static int maxSize;

    public static int classify(double[] featureVector) {
        return -1;
    }
}
