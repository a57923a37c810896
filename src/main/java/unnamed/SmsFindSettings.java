/*
 * Settings page for the SMS find feature, backed by section 2 of the settings registry. It holds a
 * checkbox at position 0, a caption at 1 and an email action at 2. Turning the checkbox on while
 * key 8 is off does not save directly: it starts a ProgressTask with this page as callbacks, and
 * execute waits for a location. onComplete then posts an SmsFindStateTask to the UI thread, which
 * either saves the feature as on or shows a dialog asking for location to be turned on. The
 * package-visible enabling and dialogShown flags are shared with that task and its dialog
 * listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.antitheft.gui.EmailActivity;
import com.evvania.kmsshared.DefaultActionHandler;

import java.util.Vector;

public final class SmsFindSettings extends SettingsListFragment implements PageCallbacks {

    SettingsItem emailItem;

    /**
     * True while an enable attempt is in progress; it stops a second ProgressTask from starting.
     */
    boolean enabling = false;
    private boolean gpsEnabled = false;
    /**
     * Set by SmsFindStateTask when it shows the location dialog, and read by onEnablingFinished.
     */
    boolean dialogShown = false;

    AntiTheftStatus locationChecker = null;
    private ProgressTask enablingDialog;
    AntiTheftSettings settings;

    public SmsFindSettings(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);

        // Section 2 must be an AntiTheftSettings, or the cast throws during construction.
        this.settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        this.locationChecker = AntiTheftStatus.getInstance(this.context, true);
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_sms_find_settings_title);
    }

    @Override
    public final int getLayoutId() {
        return 21;
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        // This page creates no dialogs by id.
        return null;
    }

    @Override
    protected final View createLayout() {
        boolean pairedToGoogle;

        // Capacity 3 matches the three items added below, and their order fixes the positions 0, 1
        // and 2 used throughout this class.
        this.items = new Vector<SettingsItem>(3);

        // Unboxing throws if key 8 holds null, so the key must always hold a Boolean.
        pairedToGoogle = (Boolean)this.settings.getValue(8);
        this.items.add(
                new CheckBoxItem(this.context.getString(R.string.str_sms_find_enable_title),
                        this.context.getString(R.string.str_sms_find_enable_subtitle), pairedToGoogle));

        this.items.add(new CaptionItem(this.context.getString(R.string.str_sms_find_ways_to_send_caption)));

        this.emailItem =
                new ActionItem2(this.context.getString(R.string.str_sms_find_email_title), (String)this.settings.getValue(6), true);
        // The email item is usable only while key 8 is true.
        this.emailItem.setEnabled(pairedToGoogle);
        this.items.add(this.emailItem);

        View rootView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(rootView, this.items);

        // Runs after the items are built because it changes them by position.
        this.canEdit();

        this.showDialogFor(R.array.hint_at_sms_find);

        return rootView;
    }

    /**
     * Calls setItemFlag(0, false) when the license lacks feature 25 and key 8 is off, and
     * setItemFlag(2, false) when it lacks feature 26. Once key 8 is on, item 0 is left alone even
     * without feature 25.
     */
    private void canEdit() {
        LicenseStatus2 licenseStatus2 = this.app.getFeatureFlags().getLicense();

        if (!licenseStatus2.hasFeature(25)) {
            boolean pairedToGoogle = (Boolean)this.settings.getValue(8);
            if (pairedToGoogle != true) {
                this.setItemFlag(0, false);
            }
        }

        if (!licenseStatus2.hasFeature(26)) {
            this.setItemFlag(2, false);
        }
    }

    /**
     * Synchronized together with updateCheckStates, so the value written by execute is seen
     * by the reader in SmsFindStateTask.
     */
    private synchronized void setGpsEnabled(boolean z) {
        this.gpsEnabled = z;
    }

    /**
     * Despite the name, this only returns the last result stored by execute.
     */
    protected final synchronized boolean updateCheckStates() {
        return this.gpsEnabled;
    }

    @Override
    public final int execute() {
        // Blocks for up to 3000 ms on the location check and stores the outcome under the lock,
        // for SmsFindStateTask to read.
        this.setGpsEnabled(this.locationChecker.waitForLocation(3000));

        return 100;
    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onComplete() {
        Activity activity = this.fragment.getActivity();
        // onComplete may arrive off the UI thread, so the state handling and any dialog are posted
        // to it.
        activity.runOnUiThread(new SmsFindStateTask(this));
    }

    /**
     * Repeated taps while enabling is true start nothing new. The flag is cleared by
     * CancelGpsListener, onStop, onEnablingFinished, a checked item 0 in isItemVisible, and one
     * branch of SmsFindStateTask.
     */
    private synchronized void showEnablePrompt() {
        if (!this.enabling) {
            this.enabling = true;
            this.enablingDialog = new ProgressTask(this.context, this, 0, this.context.getString(R.string.str_sms_find_enabling_settings));
            this.enablingDialog.start();
        }
    }

    /**
     * Acts only when the location dialog was shown during an attempt. It clears both flags first,
     * so it runs once per dialog. It saves keys 8 and 20 as true only if location is now enabled;
     * otherwise nothing is saved.
     */
    private synchronized void onEnablingFinished() {
        if (this.enabling && this.dialogShown) {
            this.dialogShown = false;
            this.enabling = false;
            if (this.locationChecker.isLocationEnabled()) {
                this.settings.setValue(8, Boolean.valueOf(true));
                this.settings.setValue(20, Boolean.valueOf(true));
                this.settings.save();
                this.setItemChecked(0, true);

                this.emailItem.setEnabled(true);
            }
        }
    }

    /**
     * For item 0 this both saves and gates. A checked item writes its state to keys 20 and 8 and
     * returns true. An unchecked item with key 8 off starts the enable prompt and returns false.
     * Every other case returns true.
     */
    @Override
    protected final boolean isItemVisible(int position) {
        if (position == 0) {
            if (this.isItemChecked(position)) {
                this.enabling = false;
                boolean enabled = this.isItemChecked(position);
                this.settings.setValue(20, Boolean.valueOf(enabled));
                this.settings.setValue(8, Boolean.valueOf(enabled));
                this.settings.save();
                this.emailItem.setEnabled(enabled);
            } else {
                boolean pairedToGoogle = (Boolean)this.settings.getValue(8);
                if (!pairedToGoogle) {
                    this.showEnablePrompt();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected final void onItemAction2(int position) {
        switch (position) {
            case 0: {
                // Unlike isItemVisible, this path saves any state, including off, and reports it
                // through trackAntiThiefFindLocation.
                boolean enabled = this.isItemChecked(position);
                this.settings.setValue(8, Boolean.valueOf(enabled));
                this.settings.setValue(20, Boolean.valueOf(enabled));
                this.settings.save();
                this.emailItem.setEnabled(enabled);
                DefaultActionHandler.trackAntiThiefFindLocation(enabled);
                break;
            }
            case 2: {
                Intent intent = new Intent(this.context, EmailActivity.class);
                // 6 is the settings key that the email item's text is read from in createLayout
                // and onResume.
                intent.putExtra("emailSetting", 6);
                this.context.startActivity(intent);
                break;
            }
        }

        // Re-run after every action because the item 0 flag depends on the key 8 value just saved.
        this.canEdit();
    }

    @Override
    public final void onResume() {
        // Completes an attempt when the user comes back from the location settings opened by the
        // dialog.
        this.onEnablingFinished();

        // Re-reads key 6 so the email text reflects the value stored after EmailActivity.
        this.setItemText(2, (String)this.settings.getValue(6));
    }

    @Override
    public final void onStop() {
        // Abandons any attempt so onEnablingFinished does nothing when the page comes back.
        this.enabling = false;
        this.dialogShown = false;
        this.gpsEnabled = false;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_smsfindsettings;
    }

}
