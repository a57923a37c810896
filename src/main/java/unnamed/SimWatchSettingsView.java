/*
 * Shows the SIM-watch settings from registry section 2. The rows are an enable switch, phone and
 * e-mail targets, a block switch and the block text. The detail rows follow the enable switch, and
 * license checks can disable rows further after each action. The phone, e-mail and block-text
 * values are edited in separate activities, and their texts are re-read on resume and when the
 * view becomes visible. If the watch is on but has no phone, e-mail or block set, the user is
 * prompted when isEnabled is asked, and on pause the watch is switched off.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.antitheft.gui.BlockTextActivity;
import com.evvania.antitheft.gui.EmailActivity;
import com.evvania.antitheft.gui.PhoneNumberActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

import java.util.Vector;

public final class SimWatchSettingsView extends SettingsListFragment {
    /**
     * Cleared before opening the phone or e-mail editor so the pause this causes skips the
     * empty-target check. onPause sets it again afterward.
     */
    private boolean checkOnPause = true;
    private AntiTheftSettings simWatchSettings;

    public SimWatchSettingsView(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        this.simWatchSettings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
    }

    @Override
    public final int getLayoutId() {
        return 18;
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_sim_watch_settings_title);
    }

    @Override
    protected final View createLayout() {
        this.items = new Vector(7);
        // Row indexes: 0 enable (key 4), 1 caption, 2 phone (key 5), 3 e-mail (key 6), 4 caption,
        // 5 block switch (key 7), 6 block text (key 2).
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_sim_watch_enable_title), this.context.getString(R.string.str_sim_watch_enable_subtitle), ((Boolean) this.simWatchSettings.getValue(4)).booleanValue()));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_sim_watch_ways_to_send_caption)));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_sim_watch_phone_number_title), (String) this.simWatchSettings.getValue(5), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_sim_watch_email_title), (String) this.simWatchSettings.getValue(6), true));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_sim_watch_block_caption)));
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_sim_watch_block_enable_title), this.context.getString(R.string.str_sim_watch_block_enable_subtitle), ((Boolean) this.simWatchSettings.getValue(7)).booleanValue()));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_sms_block_text_title), (String) this.simWatchSettings.getValue(2), true));
        // Enable-state from the switch comes first so the license restrictions that follow can
        // override it.
        updateCheckStates();
        applyLicenseRestrictions();
        showDialogFor(R.array.hint_at_sim_watch);
        View inflate = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(inflate, this.items);
        return inflate;
    }

    private void updateCheckStates() {
        // The four detail rows are enabled exactly when the watch switch is on. The captions at
        // rows 1 and 4 are left alone.
        boolean isItemChecked = isItemChecked(0);
        setItemFlag(2, isItemChecked);
        setItemFlag(3, isItemChecked);
        setItemFlag(5, isItemChecked);
        setItemFlag(6, isItemChecked);
    }

    private void applyLicenseRestrictions() {
        LicenseStatus licenseStatus = this.app.getFeatureFlags().getLicense();
        // Without feature 21, the switch is disabled only while it is off, so a watch that is
        // already on can still be turned off.
        if (!licenseStatus.hasFeature(21) && !((Boolean) this.simWatchSettings.getValue(4)).booleanValue()) {
            setItemFlag(0, false);
        }
        // Without feature 22, all detail rows are disabled whatever the switch says.
        if (!licenseStatus.hasFeature(22)) {
            setItemFlag(2, false);
            setItemFlag(3, false);
            setItemFlag(5, false);
            setItemFlag(6, false);
        }
    }

    private boolean disableIfEmpty(boolean askUser) {
        // There is a target when the phone or e-mail text is non-empty, or blocking is on. With
        // none, the prompt is shown if askUser is set; otherwise the watch is switched off, saved
        // and unchecked. Either way the method returns true.
        if (isItemChecked(0)) {
            String str = (String) this.simWatchSettings.getValue(6);
            boolean hasTarget = (((((String) this.simWatchSettings.getValue(5)).length() > 0) || str.length() > 0) || ((Boolean) this.simWatchSettings.getValue(7)).booleanValue());
            if (!hasTarget) {
                if (askUser) {
                    showDialog(1);
                } else {
                    this.simWatchSettings.setValue(4, Boolean.valueOf(false));
                    this.simWatchSettings.save();
                    setItemChecked(0, false);
                    updateCheckStates();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        // Returns true right after showing the empty-target prompt. Otherwise it defers to the
        // base class.
        if (disableIfEmpty(true)) {
            return true;
        }
        return super.isEnabled();
    }

    @Override
    public final void onPause() {
        // A skipped check is one-shot: the flag is set again on every pause.
        if (this.checkOnPause) {
            disableIfEmpty(false);
        }
        this.checkOnPause = true;
        super.onPause();
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The editor activities write these values directly, so the row texts are reloaded when
        // the view reappears.
        if (visible) {
            setItemText(2, (String) this.simWatchSettings.getValue(5));
            setItemText(3, (String) this.simWatchSettings.getValue(6));
            setItemText(6, (String) this.simWatchSettings.getValue(2));
        }
    }

    @Override
    protected final void onItemAction2(int i) {
        Intent intent;
        switch (i) {
            case 0:
                // The switch state is saved before updateCheckStates, so the detail rows and the
                // stored value agree.
                boolean isItemChecked = isItemChecked(i);
                this.simWatchSettings.setValue(4, Boolean.valueOf(isItemChecked));
                this.simWatchSettings.save();
                updateCheckStates();
                if (isItemChecked(i)) {
                    // The SIM watch is (re)started only when it is turned on; tracking runs both
                    // ways.
                    KMSApplication.startSimWatch();
                }
                DefaultActionHandler.trackAntiThiefSimWatch(isItemChecked);
                break;
            case 2:
                intent = new Intent(this.context, PhoneNumberActivity.class);
                // Passes settings key 5, the same key this view reads the phone number from. Key 6
                // plays that role for e-mail below.
                intent.putExtra("phoneNumberSetting", 5);
                this.checkOnPause = false;
                this.context.startActivity(intent);
                break;
            case 3:
                intent = new Intent(this.context, EmailActivity.class);
                intent.putExtra("emailSetting", 6);
                this.checkOnPause = false;
                this.context.startActivity(intent);
                break;
            case 5:
                // The block switch is stored under key 7, which also counts as a target in
                // disableIfEmpty.
                this.simWatchSettings.setValue(7, Boolean.valueOf(isItemChecked(i)));
                this.simWatchSettings.save();
                break;
            case 6:
                // Unlike rows 2 and 3, checkOnPause stays set here, so leaving for this editor
                // runs the empty-target check.
                this.context.startActivity(new Intent(this.context, BlockTextActivity.class));
                break;
        }
        // Re-applied after every action so no change can re-enable a row the license disallows.
        applyLicenseRestrictions();
    }

    @Override
    public final void onResume() {
        // Same refresh as in onVisibilityChanged, done before the base class resumes.
        setItemText(2, (String) this.simWatchSettings.getValue(5));
        setItemText(3, (String) this.simWatchSettings.getValue(6));
        setItemText(6, (String) this.simWatchSettings.getValue(2));
        super.onResume();
    }

    @Override
    public final Dialog createDialog(int i) {
        Dialog dialog = null;
        switch (i) {
            case 1:
                // No and cancel both finish the activity. Yes has no listener, so it only closes
                // the prompt and leaves the user on this screen to add a target.
                dialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_empty_sim_watch_title).setMessage(R.string.str_empty_sim_watch_info).setNegativeButton(R.string.str_empty_sim_watch_no, new FinishOnNoClickListener(this)).setPositiveButton(R.string.str_empty_sim_watch_yes, null).create();
                dialog.setOnCancelListener(new FinishOnCancelListener(this));
                break;
        }
        return dialog;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_simwatchsettings;
    }
}
