/*
 * Shows the lock-by-SMS settings: an enable switch and the block text, both stored in registry
 * section 2. This is the same section the SIM-watch screen uses, so the block text under key 2 is
 * shared. Toggling the switch saves the state at once; the text is edited in a separate activity
 * and reloaded on resume. License checks run after layout and after every action.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.antitheft.gui.BlockTextActivity;
import com.evvania.kmsshared.DefaultActionHandler;

import java.util.Vector;

public final class SmsBlockSettingsView extends SettingsListFragment {
    private AntiTheftSettings smsBlockSettings;

    public SmsBlockSettingsView(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        this.smsBlockSettings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
    }

    @Override
    public final int getLayoutId() {
        return 19;
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_sms_block_settings_title);
    }

    @Override
    protected final View createLayout() {
        // Row 0 is the switch (key 0) and row 1 the block text (key 2).
        this.items = new Vector(2);
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_sms_block_enable_title), this.context.getString(R.string.str_sms_block_enable_subtitle), ((Boolean) this.smsBlockSettings.getValue(0)).booleanValue()));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_sms_block_text_title), (String) this.smsBlockSettings.getValue(2), true));
        applyLicenseRestrictions();
        showDialogFor(R.array.hint_at_sms_block);
        View inflate = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(inflate, this.items);
        return inflate;
    }

    private void applyLicenseRestrictions() {
        LicenseStatus licenseStatus = this.app.getFeatureFlags().getLicense();
        // Without feature 23, the switch is disabled only while off, so an enabled lock can still
        // be turned off. Without feature 24, the text row is always disabled.
        if (!licenseStatus.hasFeature(23) && !((Boolean) this.smsBlockSettings.getValue(0)).booleanValue()) {
            setItemFlag(0, false);
        }
        if (!licenseStatus.hasFeature(24)) {
            setItemFlag(1, false);
        }
    }

    @Override
    public final void onResume() {
        // After the base class resumes, the switch and text are reloaded, since the text activity
        // or other screens may have changed them.
        super.onResume();
        setItemChecked(0, ((Boolean) this.smsBlockSettings.getValue(0)).booleanValue());
        setItemText(1, (String) this.smsBlockSettings.getValue(2));
    }

    @Override
    protected final void onItemAction2(int i) {
        switch (i) {
            case 0:
                boolean isItemChecked = isItemChecked(i);
                // The state is written to both key 0 and key 17 before a single save.
                this.smsBlockSettings.setValue(0, Boolean.valueOf(isItemChecked));
                this.smsBlockSettings.setValue(17, Boolean.valueOf(isItemChecked));
                this.smsBlockSettings.save();
                DefaultActionHandler.trackAntiThiefDeviceLock(isItemChecked);
                break;
            case 1:
                this.context.startActivity(new Intent(this.context, BlockTextActivity.class));
                break;
        }
        // Runs after the save, so switching off without feature 23 leaves the switch disabled.
        applyLicenseRestrictions();
    }

    @Override
    public final Dialog createDialog(int i) {
        // This screen opens no dialogs.
        return null;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_smsblocksettings;
    }
}
