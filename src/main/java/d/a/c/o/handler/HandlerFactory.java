package d.a.c.o.handler;

/** Factory that creates provider/runner handles. */
public interface HandlerFactory {
    /**
     * Creates posting handles bound to a holder, or background runners.
     */
    LocationProvider create(TaskHandle holder, ProviderCallback callback);
    TaskRunner create(String name, int priority, TaskCallback callback);
    TaskHandle getHandle();
    Object getDefault();
}
