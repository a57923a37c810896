/*
 * Handles a choice in the virus-action dialog of AvScanSettingsFragment. A new, non-negative index
 * is kept on the owner, written as key 2 of antivirus section 0 and saved; then row 6's subtitle
 * is rebuilt and the dialog closes. Picking the current index, or a button with a negative which,
 * changes nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class CureNotPossibleClickListener implements DialogInterface.OnClickListener {
    private AvScanSettingsFragment owner;

    CureNotPossibleClickListener(AvScanSettingsFragment owner) {
        this(owner, (byte) 0);
    }

    private CureNotPossibleClickListener(AvScanSettingsFragment owner, byte unused) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && this.owner.virusActionIndex != which) {
            this.owner.virusActionIndex = which;
            AntivirusSettings antivirusSettings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
            antivirusSettings.setValue(2, this.owner.virusActionIndex);
            antivirusSettings.save();
            this.owner.setItemText(6, this.owner.decorateTitle(6, this.owner.context.getString(R.string.str_av_scan_cure_params_cure_notpossible_subtitle)));
            dialog.dismiss();
        }

    }
}
