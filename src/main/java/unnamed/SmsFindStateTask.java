/*
 * Runs on the UI thread after the location wait and finishes an enable attempt of the SMS find
 * page in one of three ways. If the wait stored a positive result, keys 8, 20 and 10 are saved as
 * true. If location is off, a dialog offers to open location settings. If location is on but the
 * wait was negative, enabling is cleared and only keys 8 and 20 are saved as true. Both saving
 * branches check item 0, enable the email item and report through trackAntiThiefFindLocation.
 */
package unnamed;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

final class SmsFindStateTask implements Runnable {
    /**
     * Package-visible so the dialog listeners can reach the page's flags and context.
     */
    final SmsFindSettings owner;

    SmsFindStateTask(SmsFindSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.updateCheckStates()) {
            this.owner.settings.setValue(8, Boolean.valueOf(true));
            this.owner.settings.setValue(20, Boolean.valueOf(true));
            this.owner.settings.setValue(10, Boolean.valueOf(true));
            this.owner.settings.save();
            this.owner.setItemChecked(0, true);
            this.owner.emailItem.setEnabled(true);
            DefaultActionHandler.trackAntiThiefFindLocation(true);
        } else {
            if(!this.owner.locationChecker.isLocationEnabled()) {
                // Marks the location dialog as up; enabling stays set, so onEnablingFinished can
                // finish on return. CancelGpsListener and onStop clear both again.
                this.owner.dialogShown = true;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.owner.context);
                AlertDialogBuilder alertDialogBuilder1 = alertDialogBuilder.setTitle(R.string.app_name);
                AlertDialogBuilder alertDialogBuilder2 = alertDialogBuilder1.setMessage(R.string.str_sms_find_enable_gps_dialog);
                OpenLocationSettingsListener openLocationSettingsListener
                        = new OpenLocationSettingsListener(this);
                // Each button gets a listener that holds this task and reaches the page through
                // owner.
                alertDialogBuilder2.setPositiveButton(R.string.str_sms_find_enable_ok, openLocationSettingsListener)
                        .setNegativeButton(R.string.str_sms_find_enable_no, new CancelGpsListener(this)).create().show();
            } else {
                this.owner.enabling = false;
                this.owner.settings.setValue(8, Boolean.valueOf(true));
                this.owner.settings.setValue(20, Boolean.valueOf(true));
                this.owner.settings.save();
                this.owner.setItemChecked(0, true);
                this.owner.emailItem.setEnabled(true);
                DefaultActionHandler.trackAntiThiefFindLocation(true);
            }
        }
    }
}
