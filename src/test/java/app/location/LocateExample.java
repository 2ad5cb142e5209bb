package app.location;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example (README): a caller builds a location client with an option (the device's GNSS,
 * a fix a second, no address) and a listener, starts it, and the device (Robolectric's
 * LocationManager) gives its GNSS status (six satellites) and two fixes; it prints what the listener gets. Then the same without
 * location permission, and without the privacy agreement. Not part of the test run (pom.xml
 * excludes it); run it with `mvn -q test -Dtest=LocateExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateExample {

    @Test
    public void locate() {
        run("with permission and the privacy agreement", true, true);
        run("without location permission", false, true);
        run("without the privacy agreement", true, false);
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
        host.client.stopLocation();
    }
}
