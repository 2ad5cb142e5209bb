package d.a.c.o.report;

public class ConnectNotifier {

    /**
     * Volatile so a listener set on one thread is seen by readers on others; null means no events
     * are delivered.
     */
    public static volatile ConnectionListener listener;

    public static ConnectionListener getListener() {
        return listener;
    }

    public static void setListener(ConnectionListener l) {
        listener = l;
    }

    /** A client that has connected gets the SDK's events from then on. */
    public static void notifyConnected(ConnectionListener l) {
        setListener(l);
    }
}
