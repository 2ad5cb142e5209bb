package d.a.c.o.handler;

/**
 * A handle to a looper: its looper object, and whether quit has been requested.
 */
public interface AppContext {
    Object getLooperObject();
    boolean isQuitting();
    void quit();
}
