/*
 * Settings screen with two list items for permanent protection: the checked object type and the
 * action type. createLayout reads both indices from MonitorSettings section 5, item taps open
 * single-choice dialogs through onItemAction2 and createDialog, and MonitorObjectTypeListener or
 * ActionTypeListener write the chosen index back into these package-private fields. decorateTitle
 * fills each item's subtitle template with the name of the current choice.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class MonitorOptionsFragment extends SettingsListFragment {
    /**
     * 0 or 1, taken from bit 128 of the scan mode flags; indexes objectTypeNames.
     */
    int checkedObjectIndex;
    /**
     * Index into actionTypeNames; ActionTypeListener updates it after a dialog pick.
     */
    int actionIndex;
    String[] objectTypeNames;
    String[] actionTypeNames;
    MonitorSettings settings = ((MonitorSettings) SettingsRegistry.getInstance().getSection(5));

    public MonitorOptionsFragment(LayoutInflater inflater, Fragment parentFragment) {
        super(inflater, parentFragment);
    }

    @Override
    protected final String decorateTitle(int index, String title) {
        switch (index) {
            case 0: {
                title =
                        String.format(title, this.objectTypeNames[this.checkedObjectIndex]);
                break;
            }
            case 1: {
                title = String.format(title, this.actionTypeNames[this.actionIndex]);
                break;
            }
        }
        return title;
    }

    @Override
    protected final View createLayout() {
        // The same class lock that ActionTypeListener holds while it writes and saves.
        synchronized (MonitorSettings.class) {
            // Bit 128 set selects object type 1: flags 0x81 give 1, flags 0x01 give 0.
            checkedObjectIndex = (settings.getScanModeFlags() & 128) == 128 ? 1 : 0;
            actionIndex = settings.getMode();
        }
        objectTypeNames = context.getResources().getStringArray(R.array.monitor_checked_object_types);
        actionTypeNames = context.getResources().getStringArray(R.array.monitor_action_types);
        // Position 0 must be the object type and position 1 the action type, matching
        // onItemAction2 and the indices passed to decorateTitle and setItemText.
        items = new Vector<>(2);
        items.add(new ActionItem2(this.context.getString(R.string.str_av_permanent_protection_pobjects_title), decorateTitle(0, context.getString(R.string.str_av_permanent_protection_pobjects_subtitle)), true));
        items.add(new ActionItem2(this.context.getString(R.string.str_av_permanent_protection_virus_title), decorateTitle(1, context
                .getString(R.string.str_av_permanent_protection_virus_subtitle)), true));
        View view =
                inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(view, items);
        return view;
    }

    @Override
    public final Dialog createDialog(int id) {
        // Dialog id 1 picks the object type and id 2 the action; any other id returns null. Each
        // listener handles both the list picks and the cancel button.
        ThemedAlertDialog dialog = null;
        switch (id) {
            case 1: {
                MonitorObjectTypeListener objectTypeListener = new MonitorObjectTypeListener(this);
                dialog = new AlertDialogBuilder(context).setTitle(R.string.str_av_monitor_checked_object_type_title).setSingleChoiceItems(R.array.monitor_checked_object_types,
                        checkedObjectIndex, objectTypeListener).setNegativeButton(R.string.str_av_monitor_checked_object_type_cancel, objectTypeListener).create();
                break;
            }
            case 2: {
                ActionTypeListener actionListener = new ActionTypeListener(this);
                dialog = new AlertDialogBuilder(context).setTitle(R.string.str_av_monitor_action_type_title).setSingleChoiceItems(R.array.monitor_action_types,
                        actionIndex, actionListener).setNegativeButton(R.string.str_av_monitor_action_type_cancel, actionListener).create();
                break;
            }
        }
        return dialog;
    }

    @Override
    protected final void onItemAction2(int id) {
        switch (id) {
            case 0: {
                showDialog(1);
                return;
            }
            case 1: {
                showDialog(2);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_avmonitoroptions;
    }

    @Override
    protected final String getCaption() {
        return context.getString(R.string.str_av_permanent_protection_title);
    }

    @Override
    public final int getLayoutId() {
        return 27;
    }
}
