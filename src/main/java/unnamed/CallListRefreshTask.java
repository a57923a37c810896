/*
 * Runs on the UI thread after the call log loader finishes, telling the call list activity to
 * refresh its list.
 */
package unnamed;

import com.evvania.antispam.gui.CallListActivity;

final class CallListRefreshTask implements Runnable {

    private CallLogLoader loader;

    CallListRefreshTask(CallLogLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        CallListActivity.refreshList(this.loader.activity);
    }
}
