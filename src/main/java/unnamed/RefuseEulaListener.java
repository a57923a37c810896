/*
 * Negative-button handler for the EULA dialog: it closes the dialog and finishes the activity
 * hosting the wizard fragment, so the license stays unaccepted.
 */
package unnamed;

import android.content.DialogInterface;

final class RefuseEulaListener implements DialogInterface.OnClickListener {
    private WelcomeScreen owner;

    RefuseEulaListener(WelcomeScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedIndex) {
        dialog.dismiss();
        this.owner.parentFragment.getActivity().finish();
    }
}
