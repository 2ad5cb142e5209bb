/*
 * One shared instance with a volatile running flag that is true from the start; resumeModules and
 * stopModules only set the flag, so repeated calls are harmless.
 */
package app.location.sdk.client.module;

/**
 * The client's optional modules (statistics, collection): running while the client is, stopped
 * when it is released.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public volatile boolean running = true;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void resumeModules() {
        running = true;
    }

    public void stopModules() {
        running = false;
    }
}
