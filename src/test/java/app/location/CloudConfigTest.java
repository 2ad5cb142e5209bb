/*
 * Each test runs a LocateHost against a LocServer whose "opensdk" module it edits. It polls with
 * LocServer.await until CloudConfig shows the fetched value, and only then restarts the client,
 * because the switch is read only when the providers start. The second test also calls
 * CloudUpdater.requestUpdate directly, checking the interval floor and checking that a reply
 * lacking the module leaves stored values alone. restart is also used by LocateExample.
 */
package app.location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cloud.config.CloudConfig;
import app.cloud.config.CloudUpdater;
import app.telemetry.wrap.StatsLauncher;
import d.a.c.o.SdkContext;
import d.a.c.o.guard.GuardManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud configuration, through the client on the host: CloudUpdater fetches it from the
 * location server's stand-in 2.5 s after the client starts and again after each restart, and the
 * location controller reads its switch "enablelocguarder" each time it starts its providers.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void theGuardFollowsTheSwitchTheStandInHolds() throws Exception {
        try (LocServer stand = new LocServer()) {
            // The switch is set off before the host starts, so even the first fetch returns it
            // off.
            stand.server.cloud.set("opensdk", "enablelocguarder", false);
            LocateHost host = new LocateHost(true, true);
            host.start();
            // 500 ms is earlier than the 2.5 s first fetch, so the guard still runs on its
            // default.
            host.run(500);
            // before the first fetch the switch is on by default
            assertTrue(GuardManager.getInstance().started);
            // The test polls instead of waiting a fixed time, because the fetch runs on real
            // threads. await gives up after its limit rather than hanging.
            assertTrue(LocServer.await(host, () -> !CloudConfig.getInstance().getBoolean("enablelocguarder", true)));
            restart(host);
            // The guard is off only after the restart: the providers that were running were
            // started with the old value.
            assertFalse(GuardManager.getInstance().started);

            // the stand-in turns it back on: the restart fetches it, the next start reads it
            stand.server.cloud.set("opensdk", "enablelocguarder", true);
            assertTrue(LocServer.await(host, () -> CloudConfig.getInstance().getBoolean("enablelocguarder", false)));
            restart(host);
            assertTrue(GuardManager.getInstance().started);
            host.client.stopLocation();
        }
    }

    @Test
    public void aFetchWithoutTheModuleKeepsTheConfigAndTheRepeatIsFiveMinutesAtLeast() throws Exception {
        try (LocServer stand = new LocServer()) {
            LocateHost host = new LocateHost(true, true);
            host.start();
            // The value 20 comes from the server's data file, since nothing in this test sets it.
            // Seeing it confirms the first fetch has been stored.
            assertTrue(LocServer.await(host, () -> CloudConfig.getInstance().getInt("weak_linkscore", 0) == 20));

            // a background updater repeats at the interval "p" gives, five minutes at least
            CloudUpdater background = new CloudUpdater(true, SdkContext.getLooper());
            stand.server.cloud.set("opensdk", "p", 60000);
            assertEquals(200, background.requestUpdate());
            // Asking for 60000 ms leaves 300000, which is the five-minute floor. The 900000 below
            // is above the floor and is kept as given.
            assertEquals(300000L, background.intervalMillis);
            stand.server.cloud.set("opensdk", "p", 900000);
            assertEquals(200, background.requestUpdate());
            assertEquals(900000L, background.intervalMillis);

            // no configuration for the module: nothing is stored, the last one stays
            stand.server.cloud.modules.remove("opensdk");
            assertEquals(-4, StatsLauncher.reporter.requestUpdate()); // RESULT_PARSE_ERROR
            // p still holds 900000 from the last fetch that succeeded.
            assertEquals(900000L, CloudConfig.getInstance().getLong("p", 0));
            host.client.stopLocation();
        }
    }

    public static void restart(LocateHost host) {
        // It stops, lets 500 ms pass, starts, and lets 500 ms more pass, so the start reads
        // whatever CloudConfig holds at that moment.
        host.client.stopLocation();
        host.run(500);
        host.client.startLocation();
        host.run(500);
    }
}
