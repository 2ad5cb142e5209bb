package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.IGnssSatelliteListenerDelegate;
import com.amap.api.location.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.iod.JumpDetector;
import detect.result.DetectResult;
import location.result.LocationResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device gives besides its fixes, through the client on the host: the satellites of its
 * GNSS status reach a caller's satellite listener; the jump detector and the discern stages judge
 * a jump between fixes; its heading and pressure sensors reach the fixes of a client that enables
 * sensors.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    @Test
    public void theSatelliteListenerGetsTheSatellitesOfTheStatus() {
        LocateHost host = new LocateHost(true, true);
        List<List<a_2>> reports = new CopyOnWriteArrayList<>();
        List<Integer> firstCount = new CopyOnWriteArrayList<>();
        host.start();
        // A caller that wants only the first count stops listening from within its report.
        host.client.addSatelliteListener(new IGnssSatelliteListenerDelegate() {
            @Override
            public void onSatelliteChanged(int count, float power, List<a_2> satellites) {
                firstCount.add(count);
                host.client.removeSatelliteListener(this);
            }
        });
        host.client.addSatelliteListener((count, power, satellites) -> reports.add(satellites));
        host.run(3000);
        host.feedSatellites(6);
        host.run(500);

        assertEquals(List.of(6), firstCount);
        assertEquals(1, reports.size());
        List<a_2> satellites = reports.get(0);
        assertEquals(6, satellites.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i + 1, satellites.get(i).svid);
            assertEquals(31f + i, satellites.get(i).cn0DbHz, 1e-6);
            assertEquals(30f * (i + 1), satellites.get(i).azimuthDegrees, 1e-6);
            assertTrue(satellites.get(i).usedInFix);
        }
    }

    @Test
    public void anImpossibleJumpIsHeldOffTheTrackAndAPlausibleFixKept() {
        LocateHost host = new LocateHost(true, true);
        host.start();
        host.run(3000);
        long now = System.currentTimeMillis();
        host.feed(39.9087, 116.3975, 5f, now);
        host.run(2000);

        // the discern stages against the last fix: 10 km off is a hit, 22 m off is none
        List<DetectResult> results = new CopyOnWriteArrayList<>();
        host.discernManager().start(at(39.9987, 116.3975), results::add);
        host.run(3500);
        host.discernManager().start(at(39.9089, 116.3975), results::add);
        host.run(3500);
        assertEquals(2, results.size());
        assertEquals(3, results.get(0).code);
        assertEquals(60, results.get(0).confidence);
        assertEquals(31, results.get(0).discernType);
        assertEquals(0, results.get(1).code);

        // 10 km in 2 s: held as pending, the track stays on the first fix
        host.feed(39.9987, 116.3975, 5f, now + 2000);
        host.run(2000);
        JumpDetector jumps = JumpDetector.getInstance();
        assertEquals(39.9087, jumps.lastLocation.getLatitude(), 1e-9);
        assertEquals(39.9987, jumps.pendingLocation.getLatitude(), 1e-9);
        // back beside the first fix: the jump was drift and is dropped, this fix is the track
        host.feed(39.9089, 116.3975, 5f, now + 4000);
        host.run(2000);
        assertEquals(39.9089, jumps.lastLocation.getLatitude(), 1e-9);
        assertNull(jumps.pendingLocation);
        assertEquals(3, host.results.size());
    }

    @Test
    public void aHeldJumpThatTheNextFixConfirmsBecomesTheTrack() {
        LocateHost host = new LocateHost(true, true);
        host.start();
        host.run(3000);
        long now = System.currentTimeMillis();
        host.feed(39.9087, 116.3975, 5f, now);
        host.run(2000);
        host.feed(39.9987, 116.3975, 5f, now + 2000);
        host.run(2000);
        // 50 m on from the held fix: it was a real move, so the track follows it
        host.feed(39.99915, 116.3975, 5f, now + 4000);
        host.run(2000);

        JumpDetector jumps = JumpDetector.getInstance();
        assertEquals(39.99915, jumps.lastLocation.getLatitude(), 1e-9);
        assertNull(jumps.pendingLocation);
    }

    @Test
    public void headingAndPressureReachTheFixesOfASensorClient() {
        LocateHost host = new LocateHost(true, true);
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        device.addSensor(accelerometer);
        device.addSensor(magnetic);
        device.addSensor(pressure);
        host.start(true);
        host.run(3000);

        // lying flat, magnetic north to the device's left: its top points east
        send(device, accelerometer, 0f, 0f, 9.81f);
        send(device, magnetic, -30f, 0f, -40f);
        host.run(1000);
        send(device, accelerometer, 0f, 0f, 9.81f);
        send(device, pressure, 1000f);
        host.run(500);
        host.feed(39.9087, 116.3975, 5f, System.currentTimeMillis());
        host.run(2000);

        assertEquals(1, host.results.size());
        AMapLocation fix = host.results.get(0);
        assertEquals(90f, fix.getBearing(), 0.5f);
        assertEquals(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, 1000f), fix.getAltitude(), 1e-3);

        // a client without sensors after it: the device's sensors stop
        host.client.stopLocation();
        host.start(false);
        host.run(3000);
        assertTrue(device.getListeners().isEmpty());
    }

    static LocationResult at(double latitude, double longitude) {
        LocationResult location = new LocationResult("gps", 1, 0);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTimeMillis(System.currentTimeMillis());
        return location;
    }

    static void send(ShadowSensorManager device, Sensor sensor, float... values) {
        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
    }
}
