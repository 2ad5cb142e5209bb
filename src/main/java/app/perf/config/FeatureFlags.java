/*
 * A single volatile flag, on by default, that any thread can flip.
 */
package app.perf.config;

/**
 * Process-wide switches of the SDK's optional parts: sensorEnabled lets FpsSensorManager register
 * the light and pressure sensors.
 */
public class FeatureFlags {
    public static volatile boolean sensorEnabled = true;
}
