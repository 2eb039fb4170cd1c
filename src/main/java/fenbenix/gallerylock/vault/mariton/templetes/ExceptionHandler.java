package fenbenix.gallerylock.vault.mariton.templetes;

import android.util.Log;

/**
 * Default handler for uncaught exceptions in release builds: logs the exception, then passes it to
 * the handler that was the default before this one, so the process ends as it normally would.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";

    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler() {
        // MainActivity installs a new one on every onCreate: keep the handler from before the
        // first, so the exception is logged and handed on once.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        previousHandler = current instanceof ExceptionHandler
                ? ((ExceptionHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
