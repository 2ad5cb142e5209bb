package app.httpdns;

/**
 * A report the SDK's log part keeps to run (CleanupScheduler's tasks).
 */
public abstract class ReportTask extends BackgroundTask {
}
