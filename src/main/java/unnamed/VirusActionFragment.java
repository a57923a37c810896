/*
 * Settings screen for what the scan does with threats, backed by AntivirusSettings section 0 like
 * ScanSettingsFragment. It shows a cure checkbox bound to key 1 and an action item whose subtitle
 * names the threat action from key 2. Tapping the checkbox writes and saves its state at once.
 * Tapping the action opens dialog 1, whose VirusActionClickListener stores the choice and
 * refreshes the subtitle.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Vector;

public final class VirusActionFragment extends SettingsListFragment
{
    /**
     * Index into virus_action_types; it is reloaded from key 2 each time createLayout runs and
     * changed by VirusActionClickListener.
     */
    int selectedIndex;
    AntivirusSettings settings;

    public VirusActionFragment(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        this.selectedIndex = 0;
        this.settings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
    }

    @Override
    protected final String decorateTitle(int index, String title)
    {
        String decoratedTitle;
        switch(index)
        {
            default:
                decoratedTitle = title;
                break;

            case 1:
                Resources resources = this.context.getResources();
                int actionTypesResId = com.dorrarex.kts.R.array.virus_action_types;
                String actionTypes[] = resources.getStringArray(actionTypesResId);
                int selectedIndex = this.selectedIndex;
                // selectedIndex must lie within virus_action_types, or this lookup throws.
                String actionType = actionTypes[selectedIndex];
                Object objects[] = new Object[]{
                    actionType
                };
                decoratedTitle = String.format(title, objects);
                break;
        }
        return decoratedTitle;
    }

    @Override
    protected final View createLayout() {
        View container = null;
        AntivirusSettings settings = this.settings;

        byte section = 2;
        Object value = settings.getValue(section);
        // Loaded before the items are built, since decorateTitle below and the dialog's
        // preselection both depend on it.
        this.selectedIndex = ((Integer)value).intValue();

        // Item 0 is the cure checkbox and item 1 the action row; onItemAction2 and decorateTitle
        // switch on these positions.
        Vector items = this.items = new Vector(2);

        Context context = this.context;
        int string_res = com.dorrarex.kts.R.string.str_av_scan_cure_params_cure_title;
        String title = context.getString(string_res);

        context = this.context;
        string_res = com.dorrarex.kts.R.string.str_av_scan_cure_params_cure_subtitle;
        String s1 = context.getString(string_res);

        settings = this.settings;
        section = 1;
        value = settings.getValue(section);
        boolean is_checked = ((Boolean)value).booleanValue();

        // The checkbox starts from key 1, the same value ScanSettingsFragment reads to add the
        // cure text to its action subtitle.
        items.add(new CheckBoxItem(title, s1, is_checked));
        items = this.items;

        context = this.context;
        string_res = com.dorrarex.kts.R.string.str_av_scan_cure_params_cure_notpossible_title;
        title = context.getString(string_res);

        context = this.context;
        string_res = com.dorrarex.kts.R.string.str_av_scan_cure_params_cure_notpossible_subtitle;
        s1 = context.getString(string_res);

        byte str_id = 1;
        String s2 = this.decorateTitle(str_id, s1);

        items.add(new ActionItem2(title, s2, true));

        LayoutInflater inflater = this.inflater;
        int layout_id = com.dorrarex.kts.R.layout.kms_settings_detail_description;
        container = inflater.inflate(layout_id, null);

        this.bindList(container, this.items);
        return container;
    }

    @Override
    public final Dialog createDialog(int dialogId)
    {
        // Only id 1 builds a dialog; any other id returns null.
        Dialog dialog = null;
        switch(dialogId)
        {
            case 1:
                    // The list preselects selectedIndex, and the cancel button shares the
                    // listener, which ignores a negative which.
                    VirusActionClickListener listener = new VirusActionClickListener(this);
                    Context context = this.context;
                    dialog = (new AlertDialogBuilder(context)).setTitle(com.dorrarex.kts.R.string.str_av_virus_found_action_dialog_title).setSingleChoiceItems(com.dorrarex.kts.R.array.virus_action_types, this.selectedIndex, listener).setNegativeButton(com.dorrarex.kts.R.string.str_av_virus_found_action_dialog_cancel, listener).create();
                break;
        }
        return dialog;
    }

    @Override
    protected final void onItemAction2(int itemId)
    {
        switch(itemId)
        {
            case 0:
            {
                // The checkbox's current state is written to key 1 and saved immediately, with no
                // dialog.
                boolean checked = this.isItemChecked(0);
                this.settings.setValue(1, checked);
                AntivirusSettings settings = this.settings;
                settings.save();
                return;
            }
            case 1:
                this.showDialog(1);
                return;
            default:
        }
    }

    @Override
    public final int getHelpId()
    {
        return com.dorrarex.kts.R.raw.kms_avvirusaction;
    }

    @Override
    public final int getLayoutId()
    {
        return 28;
    }

    @Override
    protected final String getCaption()
    {
        Context context = this.context;
        return context.getString(com.dorrarex.kts.R.string.str_av_scan_cure_params_title);
    }
}
