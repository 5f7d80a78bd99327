package printing.device.core;

import android.util.Log;

/**
 * Log tag of a printer screen, and threads that log what their work throws.
 */
public class Logger {

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public Thread newThread(final Runnable task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(tag, "printer task failed", e);
            }
        }, tag);
        thread.setDaemon(true);
        return thread;
    }
}
