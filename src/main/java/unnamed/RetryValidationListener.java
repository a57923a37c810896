package unnamed;

import android.app.Activity;
import android.view.View;

import com.evvania.kmsshared.KMSApplication;

/**
 * Runs the Google Play licence check again. The result reaches the screen through the licence
 * state listeners, so no handler is passed.
 */
final class RetryValidationListener implements View.OnClickListener {
    private Activity activity;

    RetryValidationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LicenseHost host = ((KMSApplication) activity.getApplication()).getFeatureFlags();
        host.runChecker(new LicenseCheckController(host, host, null), null);
    }
}
