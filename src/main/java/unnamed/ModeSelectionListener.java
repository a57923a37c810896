package unnamed;

import android.content.DialogInterface;

final class ModeSelectionListener implements DialogInterface.OnClickListener {
    private ProtectionModeDialogController owner;

    ModeSelectionListener(ProtectionModeDialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!owner.busy) {
            int currentMode = DeviceInfo.getProtectionMode();
            // list items are shown in reverse order of the mode values
            int newMode = 2 - which;
            if (currentMode != newMode) {
                if (owner.notifyEnabled) {
                    AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
                    // Setting 9 becomes true for every mode except 0.
                    settings.setValue(9, newMode != 0);
                    settings.save();
                }
                DeviceInfo.setProtectionMode(newMode);
                // load is true when entering mode 2 and false when leaving it.
                if (currentMode == 2 || newMode == 2) {
                    boolean load = false;
                    if (currentMode != 2) {
                        load = true;
                    }
                    owner.startLoading(load);
                } else {
                    if (owner.listener != null) {
                        owner.listener.onModeChanged(DeviceInfo.getProtectionMode());
                    }
                }
                dialog.cancel();
            }
        }
    }
}
