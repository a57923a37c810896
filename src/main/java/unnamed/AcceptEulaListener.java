/*
 * Positive-button handler for the EULA dialog: it closes the dialog, then tells the owning
 * WelcomeScreen that the license was accepted.
 */
package unnamed;

import android.content.DialogInterface;

final class AcceptEulaListener implements DialogInterface.OnClickListener {
    private WelcomeScreen owner;

    AcceptEulaListener(WelcomeScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedIndex) {
        dialog.dismiss();
        this.owner.acceptLicense();
    }
}
