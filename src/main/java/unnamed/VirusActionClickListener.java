/*
 * Applies a choice from the threat action dialog of VirusActionFragment: a new index is stored
 * under settings key 2 and saved, then shown in item 1's subtitle before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class VirusActionClickListener implements DialogInterface.OnClickListener
{
    private VirusActionFragment fragment;

    VirusActionClickListener(VirusActionFragment fragment)
    {
        this(fragment, (byte)0);
    }

    private VirusActionClickListener(VirusActionFragment fragment, byte unused)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // A negative which (as the cancel button sends) or a re-pick of the current choice returns
        // at once with nothing stored.
        if (which < 0 || this.fragment.selectedIndex == which)
            return;
        else {
            this.fragment.selectedIndex = which;

            this.fragment.settings.setValue(2, this.fragment.selectedIndex);

            AntivirusSettings settings = this.fragment.settings;
            settings.save();

            VirusActionFragment fragment = this.fragment;

            byte pos = 1;
            String s1 = this.fragment.context.getString(com.dorrarex.kts.R.string.str_av_scan_cure_params_cure_notpossible_subtitle);

            // decorateTitle reads selectedIndex, which was updated above.
            String val = fragment.decorateTitle(pos, s1);

            this.fragment.setItemText(pos, val);
            dialog.dismiss();
        }
    }
}
