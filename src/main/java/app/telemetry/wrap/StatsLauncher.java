/*
 * Holds one process-wide CloudUpdater. start creates and starts it once, resume starts it again
 * and flush stops it; resume and flush do nothing before start.
 */
package app.telemetry.wrap;

import app.cloud.config.CloudUpdater;
import d.a.c.o.handler.AppContext;

public class StatsLauncher {
    public static volatile CloudUpdater reporter;

    /**
     * Starts the existing reporter again; does nothing if start was never called.
     */
    public static void resume() {
        if (reporter != null) {
            reporter.start();
        }
    }

    public static void start(boolean flag, AppContext context) {
        if (reporter == null) {
            // Later start calls ignore their flag and context.
            reporter = new CloudUpdater(flag, context);
            reporter.start();
        }
    }

    public static void flush() {
        if (reporter != null) {
            reporter.stop();
        }
    }
}
