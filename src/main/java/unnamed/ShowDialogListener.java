/*
 * Click handler that opens the scan activity's managed dialog with id 1. The activity decides what
 * that dialog contains.
 */
package unnamed;

import android.view.View;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class ShowDialogListener implements View.OnClickListener {

    private AvScanFilesActivity activity;

    public ShowDialogListener(AvScanFilesActivity avscanfilesactivity) {
        this.activity = avscanfilesactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }

}
