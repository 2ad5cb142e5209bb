package d.a.c.o.handler;

/** Callback interface for LocationProvider messages. */
public interface ProviderCallback {
    /**
     * Receives the message code, two int arguments and an object.
     */
    void onMessage(int code, int arg1, int arg2, Object obj);
}
