/*
 * Checks the upload of the client's log records to LocServer, by record type: 110126 at start, and
 * 110123 together with the 100767 count after the stop. LocServer.await takes the host and a
 * condition and reports whether the condition came true.
 */
package app.location;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's logs, through the client on the host: its log module sends what the client records
 * to the location server's stand-in, a record marked immediate at once and the rest when the
 * client stops.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void theClientsLogsReachTheStandIn() throws Exception {
        // The server runs before the host, so the record sent at start can be delivered.
        try (LocServer stand = new LocServer()) {
            LocateHost host = new LocateHost(true, true);
            host.start();
            host.run(3000);
            // the client's start records the cloud configuration it starts with, at once
            assertTrue(LocServer.await(host, () -> !stand.server.uploads.records(110126).isEmpty()));
            List<JSONObject> started = stand.server.uploads.records(110126);
            assertEquals(1, started.size());
            // The cloud part is empty because no saved cloud config was given to this host.
            assertEquals("basic cloud: {}", started.get(0).getString("text"));

            long now = System.currentTimeMillis();
            host.feed(39.9087, 116.3975, 5f, now);
            host.run(2000);
            host.feed(39.9090, 116.3980, 8f, now + 2000);
            host.run(2000);
            // While the client runs, no 110123 record has arrived; stopLocation below sends the
            // rest.
            assertTrue(stand.server.uploads.records(110123).isEmpty());
            host.client.stopLocation();

            // each main location is counted; its record is kept once a minute
            assertTrue(LocServer.await(host, () -> stand.server.uploads.count(100767) > 0));
            // The two fed fixes give a count of 2 but only one kept record, since the record is
            // kept once a minute.
            assertEquals(2, stand.server.uploads.count(100767));
            List<JSONObject> fixes = stand.server.uploads.records(110123);
            assertEquals(1, fixes.size());
            assertTrue(fixes.get(0).getString("text").startsWith("get main-loc callback:"));
        }
    }

    @Test
    public void whatTheServerDidNotTakeGoesWithTheNextFlush() throws Exception {
        LocateHost host = new LocateHost(true, true);
        host.start();
        host.run(3000);
        // Here the server starts only after the client has started, so the start record cannot
        // have been taken then; stopLocation's flush sends it, exactly once.
        try (LocServer stand = new LocServer()) {
            assertTrue(stand.server.uploads.records(110126).isEmpty());
            host.client.stopLocation();
            assertTrue(LocServer.await(host, () -> !stand.server.uploads.records(110126).isEmpty()));
            assertEquals(1, stand.server.uploads.records(110126).size());
        }
    }
}
