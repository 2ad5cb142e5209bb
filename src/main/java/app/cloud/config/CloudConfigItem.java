/*
 * A named switch with onEnabled and onDisabled callbacks; the name is the key CloudConfigObserver
 * looks for in the config object.
 */
package app.cloud.config;

public abstract class CloudConfigItem {
    public String name;

    public CloudConfigItem(String name) {
        this.name = name;
    }

    public abstract void onEnabled();

    public abstract void onDisabled();

    public String getName() {
        return this.name;
    }
}
