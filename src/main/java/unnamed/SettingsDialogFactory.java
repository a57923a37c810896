/*
 * Dialog provider used for id 243. It builds a HintDialog from the page's context and the index
 * saved by showDialogFor, and ignores the id.
 */
package unnamed;

import android.app.Dialog;

final class SettingsDialogFactory implements DialogProvider {

    private SettingsListFragment fragment;

    SettingsDialogFactory(SettingsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Dialog createDialog(int id) {
        return new HintDialog(fragment.context, fragment.pendingActionIndex);
    }

}
