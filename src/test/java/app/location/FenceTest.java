/*
 * A LocServer is started before each test and closed after it, so loc.server points at it only
 * while the test runs. The test saves a cloud config that enables the restrictor and names the
 * city "010" through LocationServiceAdapter. It then feeds three fixes, outside, inside and
 * outside, checking GnssRestrictor's flags, whether its callback waits in the request queue, and
 * LocationState after each one.
 */
package app.location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gnss.GnssRestrictor;
import app.httpdns.LocationServiceAdapter;
import app.sdk.core.base.state.LocationState;
import d.a.c.o.SdkContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fences the client's GNSS runs under: the cloud config the device holds turns the GNSS
 * restrictor on, the host names its city, and the first fix loads that city's fence file from the
 * location server's stand-in (the square's rectangle spans its access points). A fix inside it
 * reports the entry: the restrictor asks for a network location to confirm it and the fixes are
 * in state 3; a fix outside reports the exit: the request is dropped and the state is 2 again.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceTest {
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
    public void fixesCrossingTheDownloadedFenceReportEnteringAndLeaving() throws Exception {
        LocateHost host = new LocateHost(true, true);
        // The config is saved before the start so the restrictor is enabled when the client
        // starts.
        host.savedCloudConfig("{\"restrictor\": {\"enable\": true}}");
        host.start();
        host.run(500);
        // The city is set after the start but before the first fix, because that fix triggers the
        // download of the city's fence file.
        LocationServiceAdapter.getInstance(host.app).setCustomId("010");
        long time = System.currentTimeMillis();
        host.feed(39.9115, 116.3975, 10, time);
        // 3 s covers the download. The first fix, at 39.9115, lies outside the fence, so nothing
        // is requested yet.
        host.run(3000);
        GnssRestrictor restrictor = GnssRestrictor.getInstance();
        assertTrue(restrictor.ready);
        assertFalse(restrictor.requesting);

        // 39.9089 is about 290 m south of the first fix and lies inside the square's rectangle.
        host.feed(39.9089, 116.3977, 10, time += 3000);
        host.run(1500);
        assertTrue(restrictor.requesting);
        // The restrictor's callback is waiting in the queue's pending map, which is the network
        // request that confirms the entry.
        assertTrue(SdkContext.getRequestQueue().pending.containsKey(restrictor.locationCallback));
        assertEquals(3, LocationState.getState());

        host.feed(39.9115, 116.3975, 10, time += 1500);
        host.run(1500);
        assertFalse(restrictor.requesting);
        assertFalse(SdkContext.getRequestQueue().pending.containsKey(restrictor.locationCallback));
        // Moving back to 39.9115 removes the request and returns the state to 2.
        assertEquals(2, LocationState.getState());
        host.client.stopLocation();
    }
}
