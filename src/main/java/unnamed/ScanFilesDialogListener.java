/*
 * Confirm dialog handler. The positive button starts the file scan, the negative button dismisses
 * the dialog, and any other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class ScanFilesDialogListener implements DialogInterface.OnClickListener
{
    private AvScanFilesActivity activity;

    public ScanFilesDialogListener(AvScanFilesActivity activity)
    {
        this(activity, (byte) 0);
    }

    /**
     * The byte parameter is unused and only separates this private constructor from the public
     * one.
     */
    private ScanFilesDialogListener(AvScanFilesActivity activity, byte marker)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int whichButton)
    {
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
            AvScanFilesActivity.startScan(this.activity);
        else if (whichButton == DialogInterface.BUTTON_NEGATIVE)
            dialogInterface.dismiss();
    }
}
