package app.progress;

/**
 * Work that TaskProgressDialog.showTask runs on a background thread. A failure is kept in ex,
 * whether run throws it or sets it.
 */
public abstract class BackgroundTask {
    public Exception ex;

    public abstract void run(TaskProgressDialog dialog) throws Exception;
}
