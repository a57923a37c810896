package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

/**
 * The content of the main activity (KMSMain): the activity forwards its lifecycle, keys, results
 * and dialogs here. The base builds the dialogs that the action handler asks the main screen for
 * (3000 scan target, 3002/3003 default browser, 3005 update started) and refreshes the screen when
 * a default browser was chosen, the protection mode was changed (3001) or another screen returns.
 */
public abstract class BaseScreen implements DefaultAppCallback, ProtectionModeListener {
    protected final KMSBaseActivity activity;
    protected final LicenseHost licenseHolder;
    protected DefaultActionHandler actionHandler;

    public BaseScreen(KMSBaseActivity activity) {
        this.activity = activity;
        this.licenseHolder = ((KMSApplication) activity.getApplication()).getFeatureFlags();
    }

    public final void setActionHandler(DefaultActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /** Redraws what the screen shows; by default through onRefresh. */
    protected void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    public boolean hasStatusBar() {
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onWindowShown(boolean showed) {
    }

    /** True when the screen used the key. */
    public boolean onBackKey(int keyCode) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refresh();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSelected(int selected) {
        refresh();
    }

    /** The protection level dialog (3001) has begun switching; the screen shows the result. */
    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onModeChanged(int mode) {
        refresh();
    }

    protected final BrowserState getBrowserState() {
        return BrowserState.load(activity.getPackageManager(), activity);
    }

    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 3000:
                return DialogFactory.createScanDialog(activity);
            // As on the settings page: another default (3002) is to be cleared, none (3003) chosen.
            case 3002:
                return DialogFactory.createSecondaryDialog(activity, this);
            case 3003:
                return DialogFactory.createPrimaryDialog(activity, this);
            case 3005:
                return DialogFactory.createUpdateStartedDialog(activity);
            default:
                return null;
        }
    }
}
