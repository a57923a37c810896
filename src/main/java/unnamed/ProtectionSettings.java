package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;

import java.util.Vector;

/**
 * Real-time protection settings page (settings group 1). Rows: 0 caption, 1 protection level, 2
 * cloud check, 3 riskware, 4 caption, 5 objects to check (dialog 1), 6 action on a threat (dialog
 * 2). Cloud check needs protection on, rows 5 and 6 need full protection.
 */
public final class ProtectionSettings extends SettingsListFragment implements ProtectionModeListener {
    String[] virusModes;
    String[] pObjectsModes;
    int virusMode;
    int pObjectsMode;

    public ProtectionSettings(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    /**
     * The row's format string filled with its chosen mode name: row 5 the objects, row 6 the
     * action. Other rows return the text as it is.
     */
    final String buildSummary(int row, String format) {
        switch (row) {
        case 5:
            return String.format(format, pObjectsModes[pObjectsMode]);
        case 6:
            return String.format(format, virusModes[virusMode]);
        default:
            return format;
        }
    }

    final void updateVirusSummary(int row, String summary) {
        setItemText(row, summary);
    }

    final void updatePObjectsSummary(int row, String summary) {
        setItemText(row, summary);
    }

    @Override
    protected final String decorateTitle(int row, String text) {
        switch (row) {
        case 1:
            // Level 2 picks subtitle 0, level 0 subtitle 2.
            return context.getResources().getStringArray(R.array.av_additional_protection_mode_subtitles)[2 - DeviceInfo.getProtectionLevel()];
        case 2:
            return context.getString(((Boolean) ((AntivirusSettings) SettingsRegistry.getInstance().getSection(0)).getValue(9)).booleanValue()
                    ? R.string.str_av_additional_cloud_check_subtitle_on : R.string.str_av_additional_cloud_check_subtitle_off);
        default:
            return buildSummary(row, text);
        }
    }

    @Override
    protected final View createLayout() {
        AntivirusSettings avSettings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        MonitorSettings monitorSettings = (MonitorSettings) SettingsRegistry.getInstance().getSection(5);
        synchronized (MonitorSettings.class) {
            // Flag 128 is "executables only", index 1.
            pObjectsMode = (monitorSettings.getScanModeFlags() & 128) == 128 ? 1 : 0;
            virusMode = monitorSettings.getCleanModeValues();
        }
        pObjectsModes = context.getResources().getStringArray(R.array.monitor_checked_object_types);
        virusModes = context.getResources().getStringArray(R.array.monitor_action_types);
        ActiveLicenseCheck protectionOn = new ActiveLicenseCheck(this);
        FullLicenseCheck fullProtection = new FullLicenseCheck(this);

        items = new Vector(7);
        items.add(new CaptionItem(context.getString(R.string.str_av_additional_protection_title)));
        items.add(new ActionItem2(context.getString(R.string.str_av_additional_permanent_protection_title), decorateTitle(1, ""), true, null,
                context.getString(R.string.str_av_additional_protection_hint)).setAction(DefaultActionHandler$Action.ACTION_AV_CHANGE_PROTECTION_LEVEL));
        items.add(new ImageToggleItem(context.getString(R.string.str_av_additional_cloud_check_title), decorateTitle(2, ""),
                ((Boolean) avSettings.getValue(9)).booleanValue(), new int[] { R.drawable.kts_ksn_connect, R.drawable.kts_ksn_disconnect },
                R.string.str_av_additional_cloud_check_hint, protectionOn));
        items.add(new CheckBoxItem(context.getString(R.string.str_av_additional_check_riskware_title),
                context.getString(R.string.str_av_additional_check_riskware_subtitle), ((Boolean) avSettings.getValue(11)).booleanValue()));
        items.add(new CaptionItem(context.getString(R.string.str_av_permanent_protection_title)));
        items.add(new ActionItem2(context.getString(R.string.str_av_permanent_protection_pobjects_title),
                decorateTitle(5, context.getString(R.string.str_av_permanent_protection_pobjects_subtitle)), true, fullProtection));
        items.add(new ActionItem2(context.getString(R.string.str_av_permanent_protection_virus_title),
                decorateTitle(6, context.getString(R.string.str_av_permanent_protection_virus_subtitle)), true, fullProtection));
        View view = inflater.inflate(R.layout.kts_settings_detail_description, null);
        bindList(view, items);
        return view;
    }

    @Override
    public final Dialog createDialog(int id) {
        switch (id) {
        case 1:
            return new AlertDialogBuilder(fragment.getActivity()).setTitle(R.string.str_av_monitor_checked_object_type_title)
                    .setSingleChoiceItems(R.array.monitor_checked_object_types, pObjectsMode, new ProtectionPObjectsClickListener(this))
                    .setNegativeButton(R.string.str_av_monitor_checked_object_type_cancel, null).create();
        case 2:
            return new AlertDialogBuilder(fragment.getActivity()).setTitle(R.string.str_av_monitor_action_type_title)
                    .setSingleChoiceItems(R.array.monitor_action_types, virusMode, new ProtectionVirusClickListener(this))
                    .setNegativeButton(R.string.str_av_monitor_action_type_cancel, null).create();
        case 3001:
            return DialogFactory.createOptionDialog(fragment.getActivity(), this);
        default:
            return null;
        }
    }

    @Override
    protected final void onItemAction2(int row) {
        AntivirusSettings avSettings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
        switch (row) {
        case 2: {
            boolean checked = isItemChecked(row);
            avSettings.setValue(9, checked);
            avSettings.save();
            setItemText(row, decorateTitle(row, ""));
            DefaultActionHandler.trackAntivirusCloudScan(checked);
            break;
        }
        case 3: {
            boolean checked = isItemChecked(row);
            avSettings.setValue(11, checked);
            avSettings.save();
            int flags = ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getScanModeFlags();
            // Riskware off adds 0x800 to the monitor flags.
            AntivirusController.controlMonitor(0, checked ? flags : flags | 0x800);
            DefaultActionHandler.trackAntivirusRiskWare(checked);
            break;
        }
        case 5:
            showDialog(1);
            break;
        case 6:
            showDialog(2);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onLoadingStarted() {
        setItemFlag(1, false);
    }

    @Override
    public final void onModeChanged(int mode) {
        setItemFlag(1, true);
        setItemText(1, decorateTitle(1, ""));
        setItemSwitch(1, mode == 0);
        refreshItemStates();
        NotificationHelper.refreshNotification();
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_avmonitoroptions;
    }

    @Override
    public final int getLayoutId() {
        return 2;
    }
}
