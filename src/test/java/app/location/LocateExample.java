/*
 * Runs every scenario in order inside one test method, each on a new LocateHost, and prints what
 * it sees instead of asserting. It reuses DeviceDataTest's at and send and CloudConfigTest's
 * restart, with the same inputs the tests check, so the printed numbers match those tests'
 * expectations. Scenarios that need the server open a LocServer and close it at their end, so
 * loc.server goes back to its earlier value. Each scenario ends by stopping the client and letting
 * 1 s pass before the next one builds its host.
 */
package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.a_2;

import com.alibaba.fastjson.JSONObject;

import app.cloud.config.CloudConfig;
import app.gnss.GnssRestrictor;
import app.httpdns.LocationServiceAdapter;
import app.iod.JumpDetector;
import app.perf.config.LocationLoader;
import app.sdk.core.base.state.LocationState;
import d.a.c.o.SdkContext;
import d.a.c.o.guard.GuardManager;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.Cell;
import offline.schema.MacRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example (README): a caller builds a location client with an option (the device's GNSS,
 * a fix a second, no address) and a listener, starts it, and the device (Robolectric's
 * LocationManager) gives its GNSS status (six satellites) and two fixes; it prints what the listener gets. Then the same without
 * location permission, and without the privacy agreement. Then what the device gives besides:
 * the satellites a satellite listener gets, the jump detector's and the discern stages' judgement
 * of a 10 km jump and of a fix beside the last, and a sensor client's fixes with the heading and
 * pressure of the device's sensors (Robolectric's SensorManager); then a client on the network (the
 * host's cells and WiFi, no GNSS); the GNSS restrictor's fences, and the offline database
 * (both from the location server's stand-in); then, against the same stand-in, the cloud
 * configuration the client follows and the logs it sends. Not part of the test run (pom.xml
 * excludes it); run it with `mvn -q test -Dtest=LocateExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateExample {

    @Test
    public void locate() throws Exception {
        // The three runs differ only in the permission and privacy flags given to the host.
        run("with permission and the privacy agreement", true, true);
        run("without location permission", false, true);
        run("without the privacy agreement", true, false);
        satellites();
        jump();
        sensors();
        network();
        fences();
        offline();
        cloudAndLogs();
    }

    static void satellites() {
        System.out.println("== a satellite listener");
        LocateHost host = new LocateHost(true, true);
        host.start();
        host.client.addSatelliteListener((count, power, satellites) -> {
            // count and power are printed first, followed by one line of fields for each satellite
            // in the report.
            System.out.println("   " + count + " used in the fix, mean C/N0 " + power);
            for (a_2 satellite : satellites) {
                System.out.println("   svid " + satellite.svid + ", constellation " + satellite.constellationType
                        + ", C/N0 " + satellite.cn0DbHz + " dB-Hz, elevation " + satellite.elevationDegrees
                        + ", azimuth " + satellite.azimuthDegrees + ", used " + satellite.usedInFix);
            }
        });
        host.run(3000);
        // Four satellites are fed here, after 3 s have let the GNSS provider start.
        host.feedSatellites(4);
        host.run(500);
        host.client.stopLocation();
        host.run(1000);
    }

    static void jump() {
        System.out.println("== a jump");
        LocateHost host = new LocateHost(true, true);
        host.start();
        host.run(3000);
        long now = System.currentTimeMillis();
        host.feed(39.9087, 116.3975, 5f, now);
        host.run(2000);
        // The discern stages run against the fix at 39.9087, first with the point 10 km off and
        // then with the one 22 m off, each given 3.5 s.
        for (double latitude : new double[]{39.9987, 39.9089}) {
            host.discernManager().start(DeviceDataTest.at(latitude, 116.3975), result ->
                    System.out.println("   discern " + latitude + ": " + result.toJson()));
            host.run(3500);
        }
        JumpDetector jumps = JumpDetector.getInstance();
        host.feed(39.9987, 116.3975, 5f, now + 2000);
        host.run(2000);
        System.out.println("   fix 10 km off 2 s later: track at " + jumps.lastLocation.getLatitude()
                + ", held back " + jumps.pendingLocation.getLatitude());
        host.feed(39.9089, 116.3975, 5f, now + 4000);
        host.run(2000);
        System.out.println("   fix back beside the first: track at " + jumps.lastLocation.getLatitude()
                + ", held back " + jumps.pendingLocation);
        host.client.stopLocation();
        host.run(1000);
    }

    static void sensors() {
        System.out.println("== a client with the device's sensors");
        LocateHost host = new LocateHost(true, true);
        // As in DeviceDataTest, the sensors go on the shadow manager before start(true).
        ShadowSensorManager device = shadowOf((SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        device.addSensor(accelerometer);
        device.addSensor(magnetic);
        device.addSensor(pressure);
        host.start(true);
        host.run(3000);
        // Same readings as the test: lying flat with north to the left gives a bearing of about
        // 90, and 1000 hPa gives about 111 m of altitude on the fix fed below.
        DeviceDataTest.send(device, accelerometer, 0f, 0f, 9.81f);
        DeviceDataTest.send(device, magnetic, -30f, 0f, -40f);
        host.run(1000);
        DeviceDataTest.send(device, accelerometer, 0f, 0f, 9.81f);
        DeviceDataTest.send(device, pressure, 1000f);
        host.run(500);
        host.feed(39.9087, 116.3975, 5f, System.currentTimeMillis());
        host.run(2000);
        for (AMapLocation l : host.results) {
            System.out.println("   latitude " + l.getLatitude() + ", longitude " + l.getLongitude()
                    + ", bearing " + l.getBearing() + ", altitude " + l.getAltitude() + " m");
        }
        host.client.stopLocation();
        host.run(1000);
    }

    /**
     * A client on the network (cells and WiFi, no GNSS), with the address: what the network
     * provider's loader took from the device, and the step that stopped its request (README).
     */
    static void network() {
        System.out.println("== on the network: two cells and three access points, no GNSS");
        LocateHost host = new LocateHost(true, true);
        // Cells and WiFi are fed before startNetwork, so the first request's fingerprint already
        // contains them.
        host.feedCellsAndWifi();
        host.startNetwork();
        host.run(3000);
        LocationLoader loader = SdkContext.getRequestQueue().loader;
        Fingerprint fingerprint = loader.lastFingerprint;
        System.out.println("   the request's fingerprint: operator " + fingerprint.networkOperator
                + ", cells " + fingerprint.cellList + ", access points " + fingerprint.wifiList
                + ", connected to " + fingerprint.mainWifi);
        // The loader's last error is printed with its cause. String concatenation shows a missing
        // cause as "null".
        System.out.println("   the request stopped at: " + loader.lastError + " (caused by " + loader.lastError.getCause() + ")");
        // 31 s is the wait that run uses in its case without permission, before printing
        // everything the listener received.
        host.run(31000);
        print(host);
        host.client.stopLocation();
        host.run(1000);
    }

    /**
     * The GNSS restrictor's fences of the city the host names (010), from the location server's
     * stand-in: a fix outside, one in the square's fence, one outside again.
     */
    static void fences() throws Exception {
        System.out.println("== the GNSS restrictor's fences, in the city 010");
        LocServer server = new LocServer();
        LocateHost host = new LocateHost(true, true);
        // As in FenceTest, the config is saved before the start and the city is named after it.
        host.savedCloudConfig("{\"restrictor\": {\"enable\": true}}");
        host.start();
        host.run(500);
        LocationServiceAdapter.getInstance(host.app).setCustomId("010");
        GnssRestrictor restrictor = GnssRestrictor.getInstance();
        long time = System.currentTimeMillis();
        // Each fix is 3 s after the last at longitude 116.3977: outside at 39.9115, inside at
        // 39.9089, then outside again.
        for (double latitude : new double[]{39.9115, 39.9089, 39.9115}) {
            host.feed(latitude, 116.3977, 10, time += 3000);
            host.run(3000);
            // gpsFences.size() shows how many fences the download brought, and requesting shows
            // whether the current fix is inside one.
            System.out.println("   fix at " + latitude + ", 116.3977: " + restrictor.gpsFences.size() + " fences loaded, "
                    + (restrictor.requesting ? "in one: a network location is asked for" : "in none") + ", state " + LocationState.getState());
        }
        host.client.stopLocation();
        host.run(1000);
        server.close();
    }

    /** The offline database: downloaded on WiFi ten seconds after the start, used with the network off. */
    static void offline() throws Exception {
        System.out.println("== the offline database");
        LocServer server = new LocServer();
        LocateHost host = new LocateHost(true, true);
        // loca is set in the server's module before the host starts, so the client's first fetch
        // already carries it.
        server.server.cloud.set("opensdk", "loca", true);
        host.feedCellsAndWifi();
        // The WiFi network is connected before the start, and 12 s covers the ten-second delay
        // before the download.
        host.wifiNetwork(true);
        host.startNetwork();
        host.run(12000);
        for (Cell cell : SdkContext.getRequestQueue().loader.lastFingerprint.cellList) {
            // lookupId gives −1 for a cell that has no downloaded id. Its TableNotExistException
            // would leave this method, which declares Exception.
            System.out.println("   cell " + cell.getKey() + ": id " + MacRegistry.getInstance().lookupId(cell.getKey()));
        }
        System.out.println("   the network off:");
        // After the network is turned off, the next 3 s of fixes are printed.
        host.wifiNetwork(false);
        host.run(3000);
        print(host);
        host.client.stopLocation();
        host.run(1000);
        server.close();
    }

    /**
     * Against the location server's stand-in: the cloud configuration the client fetches, its
     * guard switch turned off there and read at the client's next start, and the logs the stand-in
     * stores.
     */
    static void cloudAndLogs() {
        System.out.println("== the cloud configuration and the logs, against the location server's stand-in");
        try (LocServer stand = new LocServer()) {
            LocateHost host = new LocateHost(true, true);
            host.start();
            // 4 s covers the first fetch at 2.5 s, so the printed configuration is the one fetched
            // from the server.
            host.run(4000);
            System.out.println("   the client's configuration: " + CloudConfig.getInstance()
                    + "; location guard running: " + GuardManager.getInstance().started);
            stand.server.cloud.set("opensdk", "enablelocguarder", false);
            // The first restart sets off a new fetch 2.5 s later, which the 3.5 s wait covers. The
            // second restart's start then reads the switch as off.
            CloudConfigTest.restart(host);
            host.run(3500);
            CloudConfigTest.restart(host);
            System.out.println("   the stand-in turns enablelocguarder off; after a restart the guard runs: "
                    + GuardManager.getInstance().started);
            // One fix is fed so the client has a location to report before it stops.
            host.feed(39.9087, 116.3975, 5f, System.currentTimeMillis());
            host.run(2000);
            host.client.stopLocation();
            host.run(1000);
            // The server's uploaded records and counts are read only after the client has stopped
            // and 1 s has passed.
            for (JSONObject record : stand.server.uploads.records) {
                System.out.println("   log " + record.getIntValue("code") + ": " + record.getString("text"));
            }
            System.out.println("   counts " + stand.server.uploads.counts);
        } catch (java.io.IOException e) {
            // Only the LocServer constructor throws IOException here, because close is declared
            // without it. It is wrapped since this method declares no checked exceptions.
            throw new IllegalStateException(e);
        }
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
        // The case without permission waits 31 s instead of 2 s before printing what the listener
        // got.
        host.run(permission ? 2000 : 31000);
        print(host);
        host.client.stopLocation();
        host.run(1000);
    }

    static void print(LocateHost host) {
        // An empty result list prints one marker line, and the loop below then prints nothing.
        if (host.results.isEmpty()) {
            System.out.println("   (the listener got nothing)");
        }
        for (AMapLocation l : host.results) {
            // Error code 0 prints the fix's fields. Any other code prints its error info and
            // location detail instead.
            System.out.println("   error code " + l.getErrorCode()
                    + (l.getErrorCode() == 0
                    ? ": latitude " + l.getLatitude() + ", longitude " + l.getLongitude()
                    + ", accuracy " + l.getAccuracy() + " m, time " + l.getTime()
                    + ", satellites " + l.getSatellites()
                    : ": " + l.getErrorInfo() + " " + l.getLocationDetail()));
        }
    }
}
