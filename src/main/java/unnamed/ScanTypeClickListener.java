/*
 * Starts the scan chosen in the scan type dialog from DialogFactory. Position 0 starts
 * AvScanFilesActivity, 1 starts AvSelectFolderActivity, and 2 starts AvScanFilesActivity with
 * SCAN_MODE 4. Each known choice is reported to DefaultActionHandler.trackScan before the activity
 * starts. Any other which, such as the cancel button's negative value, leaves intent null and
 * returns without doing anything.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.apps.analytics.easytracking.GA;
import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.antivirus.gui.AvSelectFolderActivity;
import com.evvania.kmsshared.DefaultActionHandler;

final class ScanTypeClickListener
        implements DialogInterface.OnClickListener
{
    private final Activity activity;

    public ScanTypeClickListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent;
        GA.AVScanType scan_type = null;

        switch(which)
        {
            case 0:
                // Position 0 adds no SCAN_MODE extra, and its type is recorded as FullScan.
                intent = new Intent();
                Activity activity_2 = this.activity;
                Class class_2 = AvScanFilesActivity.class;
                intent.setClass(activity_2, class_2);
                scan_type = GA.AVScanType.FullScan;
                break;

            case 1:
                intent = new Intent();
                Activity activity = this.activity;
                Class classname = AvSelectFolderActivity.class;
                intent.setClass(activity, classname);

                scan_type = GA.AVScanType.FolderScan;
                break;

            case 2:
                intent = new Intent();
                int scan_mode = 4;
                // This extra is all that sets this choice apart from position 0 at launch; it is
                // tracked as MemoryScan.
                intent.putExtra("SCAN_MODE", scan_mode);

                Activity _activity = this.activity;
                Class _class = AvScanFilesActivity.class;
                intent.setClass(_activity, _class);

                scan_type = GA.AVScanType.MemoryScan;
                break;

            default:
                intent = null;
                break;

        }

        // scan_type is non-null exactly when intent was built, so startActivity never receives
        // null here.
        if(scan_type != null)
        {
            DefaultActionHandler.trackScan(scan_type);
            Activity device_control = this.activity;
            device_control.startActivity(intent);
            return;
        }
        else
        {
            return;
        }
    }
}
