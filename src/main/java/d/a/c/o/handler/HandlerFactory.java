package d.a.c.o.handler;

/** Factory that creates message handlers and looper threads. */
public interface HandlerFactory {
    /**
     * Creates handlers bound to a looper handle, or looper threads.
     */
    LocationProvider createMessenger(AppContext looperHandle, EventListener listener);
    TaskRunner createThread(String name, int priority, TaskCallback callback);
    AppContext currentLooperHandle();
    Object currentLooper();
}
