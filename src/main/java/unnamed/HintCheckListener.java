/*
 * Saves hints as off when the check box is ticked and on when it is cleared, writing the general
 * settings section and saving it under a lock on that settings class.
 */
package unnamed;

import android.widget.CompoundButton;

final class HintCheckListener implements CompoundButton.OnCheckedChangeListener
{
    HintCheckListener(HintDialog hintdialog)
    {

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        synchronized (GeneralSettings.class) {
         settings.setHints(!flag);
         settings.save();
        }
    }
}
