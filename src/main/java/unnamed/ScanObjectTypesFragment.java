/*
 * Settings screen for which objects a scan checks: item 0 opens a single-choice dialog over
 * scan_checked_object_types, and item 1 is a checkbox for archives. Values come from
 * AntivirusSettings section 0, where setting 0 holds the chosen index as an Integer and setting 3
 * the archive flag as a Boolean. CheckedObjectTypeListener writes dialog picks back, while
 * onItemAction2 saves the checkbox directly.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class ScanObjectTypesFragment extends SettingsListFragment {
    AntivirusSettings settings = (AntivirusSettings) SettingsRegistry.getInstance().getSection(0);
    /**
     * Index into scan_checked_object_types; loaded in createLayout and changed by
     * CheckedObjectTypeListener.
     */
    int checkedIndex = 0;

    public ScanObjectTypesFragment(LayoutInflater inflater, Fragment parentFragment) {
        super(inflater, parentFragment);
    }

    @Override
    protected final String decorateTitle(int index, String title) {
        if (index != 0) {
            return title;
        }
        // Re-reads the string array on every call and puts the current type's name into the index
        // 0 template.
        return String.format(title, this.context.getResources().getStringArray(R.array.scan_checked_object_types)[this.checkedIndex]);
    }

    @Override
    protected final View createLayout() {
        checkedIndex = ((Integer) settings.getValue(0)).intValue();
        items = new Vector<>(2);
        items.add(new ActionItem2(this.context.getString(R.string.str_av_scan_object_types_objects_title), decorateTitle(0, context.getString(R.string.str_av_scan_object_types_objects_subtitle)), true));
        items.add(new CheckBoxItem(context.getString(R.string.str_av_scan_object_types_objects_archives_title), context.getString(R.string.str_av_scan_object_types_objects_archives_subtitle), ((Boolean) settings.getValue(3)).booleanValue()));
        View view = inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(view, items);
        return view;
    }

    @Override
    public final Dialog createDialog(int id) {
        ThemedAlertDialog dialog = null;
        // Only dialog id 1 exists; any other id returns null.
        if (id != 1) {
            return dialog;
        }
        CheckedObjectTypeListener dialogListener = new CheckedObjectTypeListener(this);
        return new AlertDialogBuilder(context).setTitle(R.string.str_av_scanned_objects_types_dialog_title).setSingleChoiceItems(R.array.scan_checked_object_types,
                checkedIndex, dialogListener).setNegativeButton(R.string.str_av_scanned_objects_types_dialog_cancel, dialogListener).create();
    }

    @Override
    protected final void onItemAction2(int id) {
        switch (id) {
            case 0: {
                showDialog(1);
                return;
            }
            case 1: {
                // Stores the checkbox state as setting 3 and saves it at once on each toggle.
                settings.setValue(3, isItemChecked(1));
                settings.save();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final int getHelpId() {
        return R.raw.kms_avscanmode;
    }

    @Override
    public final int getLayoutId() {
        return 26;
    }

    @Override
    protected final String getCaption() {
        return context.getString(R.string.str_av_scan_object_types_title);
    }
}
