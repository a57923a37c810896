/*
 * When run, puts the count captured at construction into the scan activity's count text view,
 * written as a plain decimal string.
 */
package unnamed;

import com.evvania.antivirus.gui.AvScanFilesActivity;

public final class CountTextUpdater implements Runnable {

    private AvScanFilesActivity activity;
    private int count;

    public CountTextUpdater(AvScanFilesActivity avscanfilesactivity, int i1) {
        this.activity = avscanfilesactivity;
        this.count = i1;
    }

    @Override
    public final void run() {
        AvScanFilesActivity.getCountTextView(activity).setText(String.valueOf(count));
    }

}
