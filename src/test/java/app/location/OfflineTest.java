/*
 * Runs the offline path end to end, with a LocServer started before each test and closed after it.
 * The test enables "loca" in LocServer's cloud and runs 12 s online so the downloader can fill the
 * database. It then cuts the network and expects a fix from what was stored.
 */
package app.location;

import com.amap.api.location.AMapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The offline database: with the cloud config the device holds allowing it ("loca") and on WiFi,
 * ten seconds after the client starts the offline downloader asks the location server's stand-in
 * about the host's cells and access points and keeps what it answers; with the network off, the
 * network provider's loader then gives the registered cell's place from that database.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * A new server for each test, so no stored answers carry over.
     */
    LocServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aCellTheDownloaderStoredGivesAFixWithTheNetworkOff() throws Exception {
        LocateHost host = new LocateHost(true, true);
        // Set before the client starts, so the config the client reads at start already allows the
        // download.
        server.server.cloud.set("opensdk", "loca", true);
        host.feedCellsAndWifi();
        host.wifiNetwork(true);
        host.startNetwork();
        // Twelve seconds covers the ten-second delay plus time for the answer to be stored, and no
        // fix reaches the listener while online.
        host.run(12000);
        assertTrue(host.results.isEmpty());

        host.wifiNetwork(false);
        host.run(3000);
        assertFalse(host.results.isEmpty());
        // The last callback is checked, since more than one may arrive at the two-second interval
        // during the three seconds.
        AMapLocation fix = host.results.get(host.results.size() - 1);
        assertEquals(0, fix.getErrorCode());
        assertEquals(39.9075, fix.getLatitude(), 1e-6);
        assertEquals(116.395, fix.getLongitude(), 1e-6);
        host.client.stopLocation();
    }
}
