package app.httpdns;

/**
 * Work the SDK's log part runs on TaskExecutor.
 */
public abstract class BackgroundTask extends Task {
}
