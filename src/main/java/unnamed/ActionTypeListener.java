/*
 * Handles picks in the monitor action-type dialog that MonitorOptionsFragment builds: the chosen
 * index is stored on the fragment, shown in the second item's subtitle, saved to MonitorSettings
 * and passed to AntivirusController.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class ActionTypeListener implements DialogInterface.OnClickListener {
    private MonitorOptionsFragment fragment;

    ActionTypeListener(MonitorOptionsFragment a) {
        this(a, (byte) 0);
    }

    private ActionTypeListener(MonitorOptionsFragment a, byte b) {
        fragment = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative values are dialog button presses, the upper bound keeps the index inside the
        // names array, and picking the current action again does nothing, so only a real change
        // reaches the settings and the controller.
        if (which >= 0 && which < fragment.actionTypeNames.length && fragment.actionIndex != which) {
            fragment.actionIndex = which;
            fragment.setItemText(1, fragment.decorateTitle(1, fragment.context.getString(R.string.str_av_permanent_protection_virus_subtitle)));
            // Writes and saves under the same class lock that MonitorOptionsFragment.createLayout
            // takes when it reads these settings.
            synchronized (MonitorSettings.class) {
                fragment.settings.setCleanModeValues(fragment.actionIndex);
                fragment.settings.save();
            }
            AntivirusController.controlMonitor(1, fragment.actionIndex);
            dialog.dismiss();
        }
    }
}
