/*
 * Builds and handles a settings page for synchronization: a sync button, then rows for server,
 * port, group and email read from SettingsRegistry section 11. createLayout fills the item list,
 * and each item's position in it matches one of the ITEM_ constants. decorateTitle supplies each
 * row's subtitle from the section, and onVisibilityChanged reruns it for the editable rows
 * whenever the page is shown again. Taps reach onItemAction2, which either starts a background
 * operation or opens KMSEnterDataActivity with extras naming the section and setting index to
 * edit.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSEnterDataActivity;
import com.evvania.gui.KMSMessageBox;
import com.evvania.gui.KMSSyncActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.Vector;

public final class FragmentSyncParams extends SettingsListFragment {
    /**
     * Item ids are positions in the items vector built by createLayout. Positions 0 and 2 are
     * captions, 1 is the sync button, and 3 to 6 are the parameter rows.
     */
    private static final int ITEM_BUTTON_SYNC = 1;
    private static final int ITEM_EMAIL = 6;
    private static final int ITEM_GROUP = 5;
    private static final int ITEM_PORT = 4;
    private static final int ITEM_SERVER = 3;

    public FragmentSyncParams(LayoutInflater li, Fragment parent) {
        super(li, parent);
    }

    /**
     * Refreshes only the server, port and group rows; the email row keeps the subtitle set in
     * createLayout. Rereading section 11 here picks up values changed while the page was hidden.
     */
    public final void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            setItemText(ITEM_SERVER, decorateTitle(ITEM_SERVER, null));
            setItemText(ITEM_PORT, decorateTitle(ITEM_PORT, null));
            setItemText(ITEM_GROUP, decorateTitle(ITEM_GROUP, null));
        }
    }

    public final int getHelpId() {
        return R.raw.kes_syncsettings;
    }

    protected final String getCaption() {
        return this.context.getString(R.string.str_additional_sync_main_caption);
    }

    /**
     * Maps a row id to a setting index in section 11: server 1, port 2, group 3, email 0. Any
     * other id returns the given title unchanged. onItemAction2 sends the same indices as its
     * setting extra, so the two mappings must change together.
     */
    protected final String decorateTitle(int id, String title) {
        String s = null;
        ActivationSettings activationSettings = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        switch (id) {
            case ITEM_SERVER /*3*/:
                s = (String) activationSettings.getValue(1);
                break;
            case ITEM_PORT /*4*/:
                // The port goes through String.valueOf rather than a cast, so a non-string stored
                // value, such as a number, still yields text.
                s = String.valueOf(activationSettings.getValue(2));
                break;
            case ITEM_GROUP /*5*/:
                s = (String) activationSettings.getValue(3);
                break;
            case ITEM_EMAIL /*6*/:
                s = (String) activationSettings.getValue(0);
                break;
            default:
                s = title;
                break;
        }
        return s;
    }

    protected final View createLayout() {
        InstallerConfig.readInstallerState();
        // Capacity 7 matches the seven items added below. Their order fixes the ids, so inserting
        // a row shifts every ITEM_ constant after it.
        this.items = new Vector(7);
        this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_sync_caption)));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_sync_params_sync_title), this.context.getString(R.string.str_additional_sync_params_sync_subtitle), true));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_sync_params_caption)));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_sync_params_server_title), decorateTitle(ITEM_SERVER, null), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_sync_params_port_title), decorateTitle(ITEM_PORT, null), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_sync_params_group_title), decorateTitle(ITEM_GROUP, null), true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_sync_params_email_title), decorateTitle(ITEM_EMAIL, null), true));
        // The email row is flagged false, and onItemAction2 has no case for it, so tapping it does
        // nothing here.
        setItemFlag(ITEM_EMAIL, false);
        // The layout resource depends on DeviceFeatures.isRestricted(), but both variants are
        // bound to the same item list.
        View contentView = this.inflater.inflate(DeviceFeatures.isRestricted() ? R.layout.kms_settings_detail_description : R.layout.kts_settings_detail_description, null);
        bindList(contentView, this.items);
        return contentView;
    }

    protected final void onItemAction2(int itemId) {
        Intent intent;
        switch (itemId) {
            case ITEM_BUTTON_SYNC /*1*/:
                // The result of runBackgroundOperation(true) decides the reaction. A result of 0
                // or 1 opens KMSSyncActivity, -2 opens KMSMessageBox with the already-running
                // texts, and any other value is ignored.
                int result = ((KMSApplication) KMSApplication.sAppContext).runBackgroundOperation(true);
                if (result == 1 || result == 1 || result == 0) {
                    intent = new Intent(this.context, KMSSyncActivity.class);
                    this.context.startActivity(intent);
                    return;
                } else if (result == -2) {
                    intent = new Intent(this.context, KMSMessageBox.class);
                    intent.putExtra("com.evvania.gui.KMSMessageBox.caption", R.string.str_aksync_already_run_caption);
                    intent.putExtra("com.evvania.gui.KMSMessageBox.header", R.string.str_aksync_already_run_text_header);
                    intent.putExtra("com.evvania.gui.KMSMessageBox.body", R.string.str_aksync_already_run_text_body);
                    this.context.startActivity(intent);
                    return;
                } else {
                    return;
                }
            case ITEM_SERVER /*3*/:
                // Server edit: setting 1, type 2, with the same string shown for both empty and
                // incorrect input.
                intent = new Intent(this.context, KMSEnterDataActivity.class);
                intent.putExtra("com.evvania.gui.enterdata.section", 11);
                intent.putExtra("com.evvania.gui.enterdata.setting", 1);
                intent.putExtra("com.evvania.gui.enterdata.type", 2);
                intent.putExtra("com.evvania.gui.enterdata.empty", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.incorrect", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.title", R.string.str_installby_email_all_params_server);
                this.context.startActivity(intent);
                return;
            case ITEM_PORT /*4*/:
                // Port edit: setting 2 with type 1. Unlike the server and group rows, it has a
                // separate message for incorrect input.
                intent = new Intent(this.context, KMSEnterDataActivity.class);
                intent.putExtra("com.evvania.gui.enterdata.section", 11);
                intent.putExtra("com.evvania.gui.enterdata.setting", 2);
                intent.putExtra("com.evvania.gui.enterdata.type", 1);
                intent.putExtra("com.evvania.gui.enterdata.empty", R.string.str_installby_email_no_port_info);
                intent.putExtra("com.evvania.gui.enterdata.incorrect", R.string.str_installby_email_incorrect_port_info);
                intent.putExtra("com.evvania.gui.enterdata.title", R.string.str_installby_email_all_params_port);
                this.context.startActivity(intent);
                return;
            case ITEM_GROUP /*5*/:
                // Group edit: setting 3, type 2, reusing the no-group message for incorrect input.
                intent = new Intent(this.context, KMSEnterDataActivity.class);
                intent.putExtra("com.evvania.gui.enterdata.section", 11);
                intent.putExtra("com.evvania.gui.enterdata.setting", 3);
                intent.putExtra("com.evvania.gui.enterdata.type", 2);
                intent.putExtra("com.evvania.gui.enterdata.empty", R.string.str_installby_email_no_group_info);
                intent.putExtra("com.evvania.gui.enterdata.incorrect", R.string.str_installby_email_no_group_info);
                intent.putExtra("com.evvania.gui.enterdata.title", R.string.str_installby_email_all_params_group);
                this.context.startActivity(intent);
                return;
            default:
                return;
        }
    }

    public final int getLayoutId() {
        return 30;
    }

    /**
     * No dialogs are defined, so every id yields null.
     */
    public final Dialog createDialog(int id) {
        return null;
    }
}
