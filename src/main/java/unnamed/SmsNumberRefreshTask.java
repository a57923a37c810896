/*
 * UI-thread step posted by the SMS loader when it finishes: it asks the import activity to refresh
 * its list.
 */
package unnamed;

import com.evvania.antispam.gui.ImportSMSNumberActivity;

final class SmsNumberRefreshTask implements Runnable {

    private SmsNumberLoader loader;

    SmsNumberRefreshTask(SmsNumberLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ImportSMSNumberActivity.refreshList(this.loader.activity);
    }
}
