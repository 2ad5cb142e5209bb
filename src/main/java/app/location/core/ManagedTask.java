/*
 * A task that reports whether it is running and can be executed.
 */
package app.location.core;

public interface ManagedTask {
    boolean isRunning();

    void execute();
}
