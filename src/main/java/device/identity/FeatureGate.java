/*
 * Reports support unconditionally: isSupported always returns true.
 */
package device.identity;

public class FeatureGate {
    public static boolean isSupported() {
        return true;
    }
}
