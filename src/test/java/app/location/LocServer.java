package app.location;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import locserver.LocationServer;

/**
 * The location server's stand-in on a free port of this machine, with the SDK's server setting
 * (loc.server) pointed at it until it is closed.
 */
public class LocServer implements Closeable {
    public final LocationServer server;
    public final String previous = System.getProperty("loc.server");

    public LocServer() throws IOException {
        server = LocationServer.start(0, new File("stubs/server/locserver-data.json"));
        System.setProperty("loc.server", "http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    @Override
    public void close() {
        server.http.stop(0);
        if (previous == null) {
            System.clearProperty("loc.server");
        } else {
            System.setProperty("loc.server", previous);
        }
    }
}
