/*
 * Lazily created singleton that decides whether scene collection runs and owns the SceneSession
 * that carries it out. init reads the platform and registers the "c" cloud config item. When that
 * item fires onDisabled, parseConfig reads the "cs" switch, creates the session if allowed and
 * passes the JSON on to it. A session holds FeatureSwitches and a CollectConfig, and it registers
 * a SessionCallback with ConfigRegistry that supplies payload bytes and receives results. Every
 * public method checks the session for null, so calls made before it exists do nothing.
 */
package app.telemetry.wrap;

import app.cloud.config.CloudConfig;
import app.cloud.config.CloudConfigItem;
import app.sdk.core.common.env.GlobalConfig;
import d.a.c.o.handler.AppContext;
import logging.Log;
import app.logging.LogDispatcher;
import app.config.CollectConfig;
import app.sdk.core.config.ConfigResponse;
import app.sdk.core.config.FeatureSwitches;
import app.perf.config.ConfigRegistry;
import app.perf.config.ConfigSource;

import org.json.JSONObject;

public class StrategyController {
    public static volatile StrategyController instance;
    public static Object instanceLock = new Object();
    public boolean enabled = true;
    public SceneSession session;
    public CloudConfigItem gatherTask = new CloudConfigItem("c") {
        @Override
        public void onEnabled() {

        }

        @Override
        public void onDisabled() {
            StrategyController.this.parseConfig(CloudConfig.getInstance().getObject("c", new JSONObject()));
        }
    };
    public volatile boolean disabled = false;

    /**
     * Double-checked locking: the volatile field makes the unlocked read see a fully built object,
     * and the lock lets only one thread construct it.
     */
    public static StrategyController getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new StrategyController();
                }
            }
        }
        return instance;
    }

    public void stopSession() {
        if (session != null) {
            session.begin();
        }
    }

    public void init(AppContext context) {
        disabled = false;
        // Collection stays enabled unless the platform value is 3
        enabled = GlobalConfig.getPlatform() != 3;
        if (enabled) {
            // In this class a session is created only by ensureSession, so here it exists only if
            // parseConfig already ran.
            if (session != null) {
                session.prepare();
                session.submit();
            }
        }
        CloudConfig.getInstance().createTask(this.gatherTask, context);
    }

    public void onConfig(JSONObject json) {
        if (session != null) {
            session.applyScene(json);
        }
    }

    public void finish() {
        if (session != null) {
            session.end();
        }
    }

    public final void parseConfig(JSONObject json) {
        try {
            if (json != null) {
                // A missing "cs" counts as 1, so collection stays on unless the config sets
                // another value. A null json leaves enabled unchanged.
                enabled = json.optInt("cs", 1) == 1;
            }
        } catch (Exception e) {
            Log.reportException(e);
        }

        // This runs even for a null json, and an existing session then passes that null to
        // cache.update.
        ensureSession();
        if (session != null) {
            session.sendConfig(json);
        }
    }

    /**
     * Synchronized so that concurrent config callbacks create at most one session. Once created,
     * the session is kept even if a later "cs" turns enabled off.
     */
    public final synchronized void ensureSession() {
        if (enabled && session == null && !disabled) {
            session = new SceneSession();
            session.prepare();
            session.submit();
            LogDispatcher.setLevel(100230);
        }
    }

    public class SceneSession {
        public FeatureSwitches cache = new FeatureSwitches();
        public CollectConfig config = createConfig();
        public ConfigResponse response;

        public void prepare() {
            if (config != null) {
                if (cache != null) {
                    cache.apply(this.config);
                }
            }
        }

        public void applyScene(JSONObject json) {
            try {
                // A json without loc_scene sets the scene to "0". A null json throws inside the
                // try, and the exception is only reported.
                String scene = json.optString("loc_scene", "0");
                config.getColConfig().setScene(scene);
            } catch (Exception e) {
                Log.reportException(e);
            }
        }

        public void submit() {
            ConfigRegistry.setSource(new SessionCallback());
        }

        public void sendConfig(JSONObject json) {
            if (cache != null) {
                cache.update(json);
            }
        }

        public void begin() {
            if (cache != null) {
                cache.begin();
            }
        }

        public void end() {
            if (cache != null) {
                cache.end();
            }
        }

        /**
         * Starts with collection and the overall config disabled and a non-persistent cache
         * enabled. prepare hands this object to FeatureSwitches.apply.
         */
        public final CollectConfig createConfig() {
            CollectConfig collectConfig = new CollectConfig();
            collectConfig.getColConfig().setEnabled(false);
            collectConfig.getCacheConfig().setEnabled(true);
            collectConfig.getCacheConfig().setPersistent(false);
            collectConfig.setEnabled(false);
            return collectConfig;
        }

        public class SessionCallback implements ConfigSource {
            @Override
            public void load(JSONObject body) {
                try {
                    if (body != null) {
                        int success = body.optInt("suc");
                        // Any nonzero suc counts as success, and a missing suc reads as 0. The
                        // response passed on is the one last built by getBytes, or null if
                        // getBytes has not yet built one.
                        SceneSession.this.cache.onResult(success != 0, response);
                    }
                } catch (Exception e) {
                    Log.reportException(e);
                }
            }

            @Override
            public byte[] getBytes() {
                byte[] bytes = null;
                if (SceneSession.this.cache != null) {
                    // Each call builds a new payload and keeps it in response for load. If no
                    // payload is produced, null bytes are returned.
                    response = SceneSession.this.cache.createPayload();
                    if (response != null) {
                        bytes = response.toBytes();
                    }
                }
                return bytes;
            }

            @Override
            public String getText() {
                return FeatureSwitches.getVersion();
            }
        }
    }

    public static String getVersion() {
        return FeatureSwitches.getVersion();
    }
}
