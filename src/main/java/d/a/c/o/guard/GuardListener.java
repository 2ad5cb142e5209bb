/*
 * Callback that receives each event the guard check builds, while a listener is set.
 */
package d.a.c.o.guard;

public interface GuardListener {
    void onGuardEvent(GuardEvent event);
}
