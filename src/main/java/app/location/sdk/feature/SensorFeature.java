/*
 * A plain holder of two public fields that callers set and read directly. The nested Callback
 * declares no methods.
 */
package app.location.sdk.feature;

/**
 * The environment a network-location request describes: the platform it runs on, and whether
 * the device's own offline location providers are checked first.
 */
public class SensorFeature {
    public int platform;
    public boolean checkDefaultProvider;

    /** Told when the device's offline providers have been checked. */
    public interface Callback {
    }
}
