package app.location;

import com.amap.api.location.AMapLocation;

import app.perf.config.LocationLoader;
import d.a.c.o.SdkContext;
import d.a.c.o.model.Fingerprint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example (README): a caller builds a location client with an option (the device's GNSS,
 * a fix a second, no address) and a listener, starts it, and the device (Robolectric's
 * LocationManager) gives its GNSS status (six satellites) and two fixes; it prints what the listener gets. Then the same without
 * location permission, and without the privacy agreement; then a client on the network (the host's
 * cells and WiFi, no GNSS). Not part of the test run (pom.xml
 * excludes it); run it with `mvn -q test -Dtest=LocateExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateExample {

    @Test
    public void locate() {
        run("with permission and the privacy agreement", true, true);
        run("without location permission", false, true);
        run("without the privacy agreement", true, false);
        network();
    }

    /**
     * A client on the network (cells and WiFi, no GNSS), with the address: what the network
     * provider's loader took from the device, and the step that stopped its request (README).
     */
    static void network() {
        System.out.println("== on the network: two cells and three access points, no GNSS");
        LocateHost host = new LocateHost(true, true);
        host.feedCellsAndWifi();
        host.startNetwork();
        host.run(3000);
        LocationLoader loader = SdkContext.getRequestQueue().loader;
        Fingerprint fingerprint = loader.lastFingerprint;
        System.out.println("   the request's fingerprint: operator " + fingerprint.networkOperator
                + ", cells " + fingerprint.cellList + ", access points " + fingerprint.wifiList
                + ", connected to " + fingerprint.mainWifi);
        System.out.println("   the request stopped at: " + loader.lastError + " (caused by " + loader.lastError.getCause() + ")");
        host.run(31000);
        print(host);
        host.client.stopLocation();
    }

    static void run(String title, boolean permission, boolean privacy) {
        System.out.println("== " + title);
        LocateHost host = new LocateHost(permission, privacy);
        host.start();
        host.run(3000);
        host.feedSatellites(6);
        host.run(500);
        long now = System.currentTimeMillis();
        host.feed(39.9087, 116.3975, 5f, now);
        host.run(2000);
        host.feed(39.9090, 116.3980, 8f, now + 2000);
        host.run(permission ? 2000 : 31000);
        print(host);
        host.client.stopLocation();
    }

    static void print(LocateHost host) {
        if (host.results.isEmpty()) {
            System.out.println("   (the listener got nothing)");
        }
        for (AMapLocation l : host.results) {
            System.out.println("   error code " + l.getErrorCode()
                    + (l.getErrorCode() == 0
                    ? ": latitude " + l.getLatitude() + ", longitude " + l.getLongitude()
                    + ", accuracy " + l.getAccuracy() + " m, time " + l.getTime()
                    + ", satellites " + l.getSatellites()
                    : ": " + l.getErrorInfo() + " " + l.getLocationDetail()));
        }
    }
}
