/*
 * Posted by onStateChanged to run onDataReady and then refreshItemStates on the UI thread.
 */
package unnamed;

final class UiReadyRunnable implements Runnable {

    private SettingsListFragment fragment;

    UiReadyRunnable(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.onDataReady();
        fragment.refreshItemStates();
    }
}
