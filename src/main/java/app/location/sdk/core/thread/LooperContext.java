/*
 * Callers hand over a looper as an untyped object, which is checked and cast where it is used.
 */
package app.location.sdk.core.thread;

/**
 * A looper a listener is told on, by its looper object (an android.os.Looper); the SDK's looper
 * handle (d.a.c.o.handler.AppContext) is one.
 */
public interface LooperContext {
    Object getLooperObject();
}
