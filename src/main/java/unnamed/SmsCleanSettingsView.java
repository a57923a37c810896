/*
 * Shows the remote-wipe settings as two switches backed by registry section 2. One is the data
 * wipe under key 3, the other the factory reset under key 15. Each toggle writes its key and a
 * paired key with the same value, saves once, records the change, and then re-applies the license
 * checks.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

import java.util.Vector;

public final class SmsCleanSettingsView extends SettingsListFragment {
    private AntiTheftSettings smsCleanSettings;

    public SmsCleanSettingsView(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        this.smsCleanSettings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
    }

    @Override
    public final int getLayoutId() {
        return 20;
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_sms_clean_settings_title);
    }

    @Override
    protected final View createLayout() {
        // Row 0 maps to key 3 and row 1 to key 15; these indexes are shared with onItemAction2 and
        // applyLicenseRestrictions.
        this.items = new Vector(2);
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_sms_clean_enable_title), this.context.getString(R.string.str_sms_clean_enable_subtitle), ((Boolean) this.smsCleanSettings.getValue(3)).booleanValue()));
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_sms_reset_enable_title), this.context.getString(R.string.str_sms_reset_enable_subtitle), ((Boolean) this.smsCleanSettings.getValue(15)).booleanValue()));
        applyLicenseRestrictions();
        showDialogFor(R.array.hint_at_sms_wipe);
        View inflate = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(inflate, this.items);
        return inflate;
    }

    private void applyLicenseRestrictions() {
        LicenseStatus licenseStatus = this.app.getFeatureFlags().getLicense();
        // Without feature 27 (or 35 for row 1), a switch is disabled only while it is off. An
        // enabled option can always be turned off, but once off it stays locked.
        if (!licenseStatus.hasFeature(27) && !((Boolean) this.smsCleanSettings.getValue(3)).booleanValue()) {
            setItemFlag(0, false);
        }
        if (!licenseStatus.hasFeature(35) && !((Boolean) this.smsCleanSettings.getValue(15)).booleanValue()) {
            setItemFlag(1, false);
        }
    }

    @Override
    protected final void onItemAction2(int i) {
        switch (i) {
            case 0:
                boolean isItemChecked = isItemChecked(i);
                // Key 3 and key 18 always receive the same value; row 1 pairs key 15 with key 19
                // the same way.
                this.smsCleanSettings.setValue(3, Boolean.valueOf(isItemChecked));
                this.smsCleanSettings.setValue(18, Boolean.valueOf(isItemChecked));
                this.smsCleanSettings.save();
                DefaultActionHandler.trackAntiThiefDataWipe(isItemChecked);
                break;
            case 1:
                isItemChecked = isItemChecked(i);
                this.smsCleanSettings.setValue(15, Boolean.valueOf(isItemChecked));
                this.smsCleanSettings.setValue(19, Boolean.valueOf(isItemChecked));
                this.smsCleanSettings.save();
                DefaultActionHandler.trackAntiThiefFactoryReset(isItemChecked);
                break;
        }
        // Because the save has already happened, turning an option off without its feature
        // disables that row at once.
        applyLicenseRestrictions();
    }

    @Override
    public final Dialog createDialog(int i) {
        // This screen opens no dialogs.
        return null;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_smscleansettings;
    }
}
