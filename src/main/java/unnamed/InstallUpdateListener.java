package unnamed;

import android.view.View;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Install button of the update dialog: opens the package installer on the downloaded version.
 */
public final class InstallUpdateListener implements View.OnClickListener {
    private KMSConfirmUpdateActivity owner;

    public InstallUpdateListener(KMSConfirmUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KMSConfirmUpdateActivity.startInstall(owner);
    }
}
