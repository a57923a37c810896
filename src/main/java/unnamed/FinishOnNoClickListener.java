/*
 * Closes the activity hosting the SIM-watch settings when the No button of the empty-SIM-watch
 * prompt is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnNoClickListener implements DialogInterface.OnClickListener {
    private SimWatchSettingsView owner;

    FinishOnNoClickListener(SimWatchSettingsView simWatchSettingsView) {
        this.owner = simWatchSettingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.fragment.getActivity().finish();
    }
}
