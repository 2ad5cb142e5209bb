/*
 * Starts LocationServer on port 0, so the system picks a free port, with data from the stubs file,
 * and points loc.server at that port. close stops its HTTP server and restores the property to the
 * value read when this object was built. await is the polling loop that tests use while the client
 * talks to it on real threads.
 */
package app.location;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import locserver.LocationServer;

/**
 * The location server's stand-in on a free port of this machine, with the SDK's server setting
 * (loc.server) pointed at it until it is closed.
 */
public class LocServer implements Closeable {
    public final LocationServer server;
    /**
     * This is read at field initialization, before the constructor sets the property, so it holds
     * the caller's earlier value or null.
     */
    public final String previous = System.getProperty("loc.server");

    public LocServer() throws IOException {
        server = LocationServer.start(0, new File("stubs/server/locserver-data.json"));
        System.setProperty("loc.server", "http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    /**
     * Runs the host until the condition holds (what the client sends goes on its own threads, in
     * real time), for 20 s of the device's time at most; whether it holds.
     */
    public static boolean await(LocateHost host, BooleanSupplier condition) {
        // 200 steps of 100 ms make the 20 s limit. The condition is checked before each step, so a
        // condition that already holds costs no device time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.run(100);
        }
        // The condition is checked once more so that the effect of the last step still counts.
        return condition.getAsBoolean();
    }

    @Override
    public void close() {
        server.http.stop(0);
        if (previous == null) {
            // The property is cleared when there was none before, because System.setProperty
            // rejects a null value.
            System.clearProperty("loc.server");
        } else {
            System.setProperty("loc.server", previous);
        }
    }
}
