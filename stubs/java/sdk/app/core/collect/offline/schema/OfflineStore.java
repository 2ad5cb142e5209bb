package sdk.app.core.collect.offline.schema;

/**
 * Stand-in for the maker's collection module, which is not in the sources: its stores of
 * collected WiFi and cell data waiting to go to the maker's servers. Nothing collects here, so the
 * stores stay empty and a sync sends nothing.
 */
public class OfflineStore {
    private static final OfflineStore INSTANCE = new OfflineStore();

    public static OfflineStore getInstance() {
        return INSTANCE;
    }

    public void syncPrimary() {
    }

    public void syncSecondary() {
    }

    public void syncExtra() {
    }

    public void syncPending() {
    }
}
