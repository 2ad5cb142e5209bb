/*
 * Three end-to-end checks of the GNSS client that LocateHost builds. Each test builds a host with
 * permission and privacy set, starts the client and lets 3 s run, then feeds fixes and checks what
 * the listener collected.
 */
package app.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The SDK's client on the device's GNSS: its fixes reach the caller's listener through the whole
 * path (location source, service, client, engine, GNSS providers and registries); without
 * permission, or without the privacy agreement, the caller gets the error instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {

    @Test
    public void twoFixesReachTheListener() {
        LocateHost host = new LocateHost(true, true);
        host.start();
        // The three seconds let the client start before anything is fed.
        host.run(3000);
        // Satellites go in before the fixes, so the second fix reports six; the first fix's count
        // isn't checked.
        host.feedSatellites(6);
        host.run(500);
        long now = System.currentTimeMillis();
        host.feed(39.9087, 116.3975, 5f, now);
        host.run(2000);
        host.feed(39.9090, 116.3980, 8f, now + 2000);
        host.run(2000);

        // One callback for each fed fix: despite the 1000 ms interval and the 2 s gaps, the
        // listener gets only the two fixes and not one a second.
        assertEquals(2, host.results.size());
        assertFix(host.results.get(0), 39.9087, 116.3975, 5f, now);
        assertFix(host.results.get(1), 39.9090, 116.3980, 8f, now + 2000);
        assertEquals(6, host.results.get(1).getSatellites());
    }

    @Test
    public void withoutPermissionTheRequestTimesOut() {
        LocateHost host = new LocateHost(false, true);
        host.start();
        host.run(3000);
        host.feed(39.9087, 116.3975, 5f, System.currentTimeMillis());
        // Runs 31 s after the feed; the timeout error is expected to be the only callback, so the
        // fed fix never reaches the listener.
        host.run(31000);

        assertEquals(1, host.results.size());
        assertEquals(4, host.results.get(0).getErrorCode());
        assertEquals("Location timeout#0402", host.results.get(0).getLocationDetail());
    }

    @Test
    public void withoutThePrivacyAgreementTheClientRefuses() {
        LocateHost host = new LocateHost(true, false);
        host.start();
        host.run(3000);
        host.feed(39.9087, 116.3975, 5f, System.currentTimeMillis());
        // The refusal must arrive within the 4 s of running, and the fed fix adds no callback.
        host.run(1000);

        assertEquals(1, host.results.size());
        assertEquals(AMapLocationClient.ERROR_PRIVACY, host.results.get(0).getErrorCode());
    }

    static void assertFix(AMapLocation fix, double latitude, double longitude, float accuracy, long time) {
        assertEquals(0, fix.getErrorCode());
        // Coordinates must match to within 1e-9 degrees and time exactly, so the fix comes back
        // with the values that were fed.
        assertEquals(latitude, fix.getLatitude(), 1e-9);
        assertEquals(longitude, fix.getLongitude(), 1e-9);
        assertEquals(accuracy, fix.getAccuracy(), 1e-6);
        assertEquals(time, fix.getTime());
    }
}
