package sdk.app.core.collect.support;

import d.a.c.o.SdkContext;

/**
 * Stand-in for the maker's collection module, which is not in the sources: how its settings and
 * the device's state allow a step.
 */
public class FeatureUtil {

    public static boolean isAllowed(boolean setting) {
        return setting;
    }

    public static boolean isActive(boolean setting) {
        return setting;
    }

    /** Whether some mobile data may be used. */
    public static boolean hasLimit(long limit) {
        return limit > 0;
    }

    /** Whether the collected data is ready to go: nothing is collected here. */
    public static boolean isReady() {
        return false;
    }

    /** While the battery saver is on, nothing is done at peak times. */
    public static boolean isRestricted() {
        return SdkContext.getModules().getPowerMode() == 1;
    }
}
