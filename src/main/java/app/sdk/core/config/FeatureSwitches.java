/*
 * Holds the latest switches JSON and the collect config it was last applied to. update replaces
 * the JSON and reapplies it to that config at once, so a config applied before the server answers
 * still gets later switches. apply and update lock the instance, while running and lastResult are
 * plain volatile flags.
 */
package app.sdk.core.config;

import org.json.JSONObject;

import app.config.CollectConfig;
import app.config.RemoteConfigLoader;

/**
 * The collection switches of a scene session: the cloud's "c" object applied to the session's
 * collect config ("cs" 1 turns collection on; RemoteConfigLoader reads the rest), the session's
 * begin and end, and the request that reports them. Collection itself (the WiFi and cell
 * uploads) is outside the build, so a session has nothing to report and makes no request.
 */
public class FeatureSwitches {
    public static final String VERSION = "1";

    /**
     * Null until the first apply; until then update only stores the JSON.
     */
    public CollectConfig target;
    public JSONObject switches = new JSONObject();
    public volatile boolean running;
    public volatile boolean lastResult;

    public static String getVersion() {
        return VERSION;
    }

    public synchronized void apply(CollectConfig config) {
        target = config;
        // A missing cs, or any value other than 1, turns collection off.
        config.setEnabled(switches.optInt("cs", 0) == 1);
        RemoteConfigLoader.applyConfig(switches, config);
    }

    public synchronized void update(JSONObject json) {
        // A null argument keeps the old switches but still reapplies them to the target.
        if (json != null) {
            switches = json;
        }
        if (target != null) {
            apply(target);
        }
    }

    public void begin() {
        running = true;
    }

    public void end() {
        running = false;
    }

    /** Nothing collected, nothing to send. */
    public ConfigResponse createPayload() {
        return null;
    }

    public void onResult(boolean success, ConfigResponse response) {
        // The response is ignored; only whether the request succeeded is kept.
        lastResult = success;
    }
}
