package sdk.app.core.collect;

/**
 * Stand-in for the maker's collection module, which is not in the sources: the switch of its
 * offline part, under which the offline downloader runs.
 */
public class SensorFeature {
    public boolean enabled;

    public SensorFeature(boolean enabled) {
        this.enabled = enabled;
    }
}
