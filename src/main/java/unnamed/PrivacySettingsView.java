/*
 * Shows the privacy-protection settings: which data to hide, the auto-hide delay, and an SMS
 * switch, all backed by registry section 4. On layout creation it copies the stored flags and
 * timeout into local fields. The two dialog listeners update those fields, save them, and ask
 * decorateTitle to rebuild the subtitles. While protection is in its current mode, every row is
 * locked and a lock view may be shown.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.util.Arrays;
import java.util.Vector;

public final class PrivacySettingsView extends SettingsListFragment {
    /**
     * Delay values selectable in the auto-hide dialog, in the same order as its entries. The value
     * at the chosen index is what gets stored.
     */
    static final long[] autoHideDelays = new long[]{-1, 0, 5, 10, 15, 30};
    /**
     * Index into autoHideDelays. It keeps its default of 1 when the stored timeout matches no
     * entry.
     */
    int selectedDelay = 1;
    /**
     * One flag per entry of the what-to-hide list: contacts, SMS, incoming SMS, calls, incoming
     * calls. The list's names and the saved keys use the same positions.
     */
    boolean[] hiddenItems = new boolean[5];
    ProtectionModeSettings privacySettings = ((ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4));

    public PrivacySettingsView(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
    }

    @Override
    public final int getLayoutId() {
        return 32;
    }

    @Override
    protected final boolean allowsEditing() {
        // Rows are editable only when protection is not in its current mode.
        return !this.privacySettings.isCurrentMode();
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_pp_settings_title);
    }

    @Override
    protected final String decorateTitle(int i, String str) {
        // Row 0 fills its template with the names of hidden entries; row 1 fills its template with
        // the delay. Any other row keeps the given text.
        switch (i) {
            case 0:
                String hiddenText = null;
                // Joins the names of checked entries with ", ". For example, flags at positions 0
                // and 3 give "<name 0>, <name 3>". With none checked, the "nothing" string is used
                // instead.
                for (int index = 0; index < this.hiddenItems.length; index++) {
                    if (this.hiddenItems[index]) {
                        if (hiddenText == null) {
                            hiddenText = this.context.getResources().getStringArray(R.array.what_hide)[index];
                        } else {
                            hiddenText = hiddenText + ", " + this.context.getResources().getStringArray(R.array.what_hide)[index];
                        }
                    }
                }
                str = String.format(str, new Object[]{hiddenText == null ? this.context.getString(R.string.str_pp_settings_item4_subtitle_nothing) : hiddenText});
                break;
            case 1:
                // Index 0 shows the "off" text rather than a number. Every other index formats its
                // delay, so index 1 shows 0.
                if (this.selectedDelay != 0) {
                    str = String.format(str, new Object[]{Long.valueOf(autoHideDelays[this.selectedDelay])});
                    break;
                }
                str = this.context.getString(R.string.str_pp_settings_item1_subtitle_off);
                break;
            default:
                break;
        }
        return str;
    }

    @Override
    protected final View createLayout() {
        // State must be loaded before the rows are built, because decorateTitle reads hiddenItems
        // and selectedDelay.
        loadState();
        this.items = new Vector(4);
        SettingsItem actionItem2 = new ActionItem2(this.context.getString(R.string.str_pp_settings_item4_title), decorateTitle(0, this.context.getString(R.string.str_pp_settings_item4_subtitle)), true);
        // All three rows start enabled or locked together, depending on the protection mode.
        actionItem2.setEnabled(allowsEditing());
        this.items.add(actionItem2);
        actionItem2 = new ActionItem2(this.context.getString(R.string.str_pp_settings_item1_title), decorateTitle(1, this.context.getString(R.string.str_pp_settings_item1_subtitle)), true);
        actionItem2.setEnabled(allowsEditing());
        this.items.add(actionItem2);
        boolean isSwitchSms = this.privacySettings.isSwitchSms();
        actionItem2 = new CheckBoxItem(this.context.getString(R.string.str_pp_settings_item2_title), this.context.getString(R.string.str_pp_settings_item2_subtitle), isSwitchSms);
        actionItem2.setEnabled(allowsEditing());
        this.items.add(actionItem2);
        View inflate = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(inflate, this.items);
        // Runs after the rows exist and can only disable more of them.
        applyLicenseRestrictions();
        showDialogFor(R.array.hint_pp_settings);
        View findViewById = this.fragment.getActivity().findViewById(R.id.lock);
        if (findViewById != null) {
            // The lock view is shown (0) only when the license is not expired and editing is
            // blocked; otherwise it is gone (8).
            findViewById.setVisibility((!((KMSApplication) this.fragment.getActivity().getApplication()).getFeatureFlags().getLicense().isExpired() && !allowsEditing()) ? 0 : 8);
        }
        return inflate;
    }

    private void applyLicenseRestrictions() {
        LicenseStatus licenseStatus = this.app.getFeatureFlags().getLicense();
        // Without feature 20, the delay row and the SMS switch are disabled. An expired license
        // also disables the what-to-hide row.
        if (!licenseStatus.hasFeature(20)) {
            setItemFlag(1, false);
            setItemFlag(2, false);
        }
        if (licenseStatus.isExpired()) {
            setItemFlag(0, false);
        }
    }

    private void loadState() {
        this.hiddenItems[0] = this.privacySettings.isContacts();
        this.hiddenItems[1] = this.privacySettings.isSms();
        this.hiddenItems[2] = this.privacySettings.isIncommingSms();
        this.hiddenItems[3] = this.privacySettings.isCalls();
        this.hiddenItems[4] = this.privacySettings.isIncommingCalls();
        // The timeout is narrowed to int before comparison, and the first matching entry wins.
        for (int i = 0; i < autoHideDelays.length; i++) {
            if (((int) this.privacySettings.getTimeout()) == autoHideDelays[i]) {
                this.selectedDelay = i;
                return;
            }
        }
    }

    @Override
    protected final void onItemAction2(int i) {
        // Rows 0 and 1 open dialogs 2 and 1. Row 2 is a checkbox whose new state is saved at once
        // under key 8.
        switch (i) {
            case 0:
                showDialog(2);
                return;
            case 1:
                showDialog(1);
                return;
            case 2:
                this.privacySettings.setValue(8, isItemChecked(2));
                this.privacySettings.save();
                return;
            default:
                return;
        }
    }

    @Override
    public final Dialog createDialog(int i) {
        Dialog dialog;
        switch (i) {
            case 1:
                AutoHideChoiceListener autoHideChoiceListener = new AutoHideChoiceListener(this);
                // One listener handles both the choice list and the Cancel button. It ignores
                // Cancel's negative index.
                dialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_pp_autohide_title).setSingleChoiceItems(R.array.auto_hide_times, this.selectedDelay, autoHideChoiceListener).setNegativeButton(R.string.str_pp_autohide_cancel, autoHideChoiceListener).create();
                break;
            case 2:
                // The dialog writes ticks into this copy, so hiddenItems changes only when the
                // listener's Save handler replaces it. Cancelling leaves the saved flags
                // untouched.
                boolean[] checkedItems = Arrays.copyOf(this.hiddenItems, this.hiddenItems.length);
                WhatHideChoiceListener whatHideChoiceListener = new WhatHideChoiceListener(this, checkedItems);
                dialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_pp_whathide_title).setMultiChoiceItems(R.array.what_hide, checkedItems, whatHideChoiceListener).setNegativeButton(R.string.str_pp_whathide_cancel, whatHideChoiceListener).setPositiveButton(R.string.str_pp_whathide_save, whatHideChoiceListener).create();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_privacyprotectionsettings;
    }
}
