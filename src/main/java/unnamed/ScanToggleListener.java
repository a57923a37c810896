/*
 * Switches the shared scan between paused and running and copies the new state into the activity.
 * The controller ignores resume when no scan is running, but the activity is still marked as not
 * paused.
 */
package unnamed;

import android.view.View;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class ScanToggleListener implements View.OnClickListener {

    private AvScanFilesActivity activity;

    public ScanToggleListener(AvScanFilesActivity avscanfilesactivity) {
        this.activity = avscanfilesactivity;
    }

    @Override
    public final void onClick(View view) {
        if (ScanFacade.isPaused()) {
            ScanFacade.resume();
            AvScanFilesActivity.setPaused(activity, false);
        } else {
            ScanFacade.pause();
            AvScanFilesActivity.setPaused(activity, true);
        }
    }

}
