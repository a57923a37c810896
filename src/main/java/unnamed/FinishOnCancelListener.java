/*
 * Closes the whole activity hosting the SIM-watch settings when the empty-SIM-watch prompt is
 * cancelled, for example with the Back key.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private SimWatchSettingsView owner;

    FinishOnCancelListener(SimWatchSettingsView simWatchSettingsView) {
        this.owner = simWatchSettingsView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.fragment.getActivity().finish();
    }
}
