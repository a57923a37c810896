package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Runs KMSApplication.initialize() off the main thread: initialize blocks until StartReceiver's
 * signal, which arrives on the main thread.
 */
public final class AppSetupTask implements Runnable {
    private final KMSApplication application;

    public AppSetupTask(KMSApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.initialize();
    }
}
