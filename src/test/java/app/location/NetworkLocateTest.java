/*
 * Checks the request that the network provider's loader builds from LocateHost's cells and WiFi.
 * After three seconds of running, the test reads the loader's last fingerprint and its last error
 * from SdkContext's request queue, and no listener callback is expected.
 */
package app.location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.perf.config.LocationLoader;
import app.wifi.model.WifiInfo;
import d.a.c.o.SdkContext;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.CellGsm;
import d.a.c.o.model.cell.CellLte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A network fix on the client: the network provider's loader takes the host's cells and WiFi
 * through ManagerHub's hubs and the device layer, and builds the request until the first protobuf
 * message whose schema string the sources hide (see README); no fix reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLocateTest {

    @Test
    public void theRequestCarriesTheHostsCellsAndWifiUpToTheHiddenSchema() {
        LocateHost host = new LocateHost(true, true);
        // Cells and WiFi go in before the client starts, so its first scan already sees them.
        host.feedCellsAndWifi();
        host.startNetwork();
        host.run(3000);

        LocationLoader loader = SdkContext.getRequestQueue().loader;
        Fingerprint fingerprint = loader.lastFingerprint;
        assertEquals("46000", fingerprint.networkOperator);
        assertEquals(2, fingerprint.cellList.size());
        // The registered LTE cell becomes the main cell, and the unregistered GSM cell is second
        // in the cell list.
        CellLte main = (CellLte) fingerprint.mainCell;
        assertEquals(460, main.getMcc());
        assertEquals(4136, main.tac);
        assertEquals(123456, main.ci);
        assertEquals(20671, ((CellGsm) fingerprint.cellList.get(1)).cid);
        assertEquals(3, fingerprint.wifiList.size());
        // The first WiFi entry is the -50 dBm access point, the same one the host reports as
        // connected.
        WifiInfo strongest = fingerprint.wifiList.get(0);
        assertEquals(WifiInfo.macToLong("c8:3a:35:12:34:56"), strongest.mac);
        assertEquals(-50, strongest.rssi);
        assertTrue(fingerprint.mainWifi.connected);
        assertEquals(strongest.mac, fingerprint.mainWifi.mac);
        // lastError records where building the request stopped.
        assertEquals("Unable to get message info for app.httpdns.LocationReportMessage", loader.lastError.getMessage());
        assertTrue(host.results.isEmpty());
        // Stops the client so its periodic requests end with the test.
        host.client.stopLocation();
    }
}
