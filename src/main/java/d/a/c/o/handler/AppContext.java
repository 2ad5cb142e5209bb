/*
 * Extends LooperContext with access to the looper object, plus a quit request and its flag.
 */
package d.a.c.o.handler;

import app.location.sdk.core.thread.LooperContext;

/**
 * A handle to a looper: its looper object, and whether quit has been requested.
 */
public interface AppContext extends LooperContext {
    Object getLooperObject();
    boolean isQuitting();
    void quit();
}
