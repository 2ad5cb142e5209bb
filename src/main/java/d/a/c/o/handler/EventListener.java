package d.a.c.o.handler;

/** Callback interface for LocationProvider messages. */
public interface EventListener {
    /**
     * Receives the message code, two int arguments and an object.
     */
    void onEvent(int code, int arg1, int arg2, Object obj);
}
