package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

/**
 * Answers the system's QUERY_PACKAGE_RESTART, which the application settings screen sends before
 * it offers "Force stop". For this application, while no code session is open (the same session
 * flag that lets an uninstall through), the answer is "cancelled", so the button stays off. Queries
 * about other packages are left as they are.
 */
public final class PackageBroadcastReceiver extends BroadcastReceiver {
    private final KMSApplication application;

    public PackageBroadcastReceiver(KMSApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null
                && application.getPackageName().equals(intent.getData().getSchemeSpecificPart())
                && !KMSApplication.isSessionFlagSet()) {
            setResultCode(Activity.RESULT_CANCELED);
        }
    }
}
