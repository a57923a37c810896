/*
 * When run, sets the scan activity's status text view to the string captured at construction, so
 * the text shown is fixed when the updater is created.
 */
package unnamed;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class StatusTextUpdater implements Runnable {

    private AvScanFilesActivity activity;
    private String text;

    public StatusTextUpdater(AvScanFilesActivity avscanfilesactivity, String s1) {
        this.activity = avscanfilesactivity;
        this.text = s1;
    }

    @Override
    public final void run() {
        AvScanFilesActivity.getStatusTextView(activity).setText(text);
    }

}
