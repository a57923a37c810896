/*
 * Builds a second sync settings page with a sync button plus login and password rows, which edit
 * settings 0 and 1 of SettingsRegistry section 20. createLayout adds the items in the order that
 * gives the ITEM_ constants their meaning. onItemAction2 reacts to taps by starting the background
 * operation or by opening KMSEnterDataActivity for the chosen setting. Unlike FragmentSyncParams,
 * this page shows no stored values: both parameter rows have empty subtitles and nothing refreshes
 * them.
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

public final class FragmentSyncSettings extends SettingsListFragment {
    /**
     * Ids are indices into items: 0 and 2 are captions, 1 is the sync button, 3 is login and 4 is
     * password.
     */
    private static final int ITEM_BUTTON_SYNC = 1;
    private static final int ITEM_LOGIN = 3;
    private static final int ITEM_PASSWORD = 4;

    protected final String getCaption() {
        return this.context.getString(R.string.str_additional_cert_main_caption);
    }

    public final int getHelpId() {
        return R.raw.kes_syncsettings;
    }

    protected final View createLayout() {
        // Capacity 5 matches the five items added, and their order defines the ids handled in
        // onItemAction2.
        this.items = new Vector(5);
        this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_cert_main_caption)));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_cert_main_caption), this.context.getString(R.string.str_additional_cert_caption), true));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_additional_cert_params_caption)));
        // The subtitles are empty strings, so these rows never display the stored login or
        // password.
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_cert_params_login_title), "", true));
        this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_cert_params_password_title), "", true));
        View contentView = this.inflater.inflate(DeviceFeatures.isRestricted() ? R.layout.kms_settings_detail_description : R.layout.kts_settings_detail_description, null);
        bindList(contentView, this.items);
        return contentView;
    }

    protected final void onItemAction2(int itemId) {
        Intent intent;
        switch (itemId) {
            case ITEM_BUTTON_SYNC /*1*/:
                // Handled the same way as in FragmentSyncParams. A result of 0 or 1 opens
                // KMSSyncActivity, -2 opens KMSMessageBox with the already-running strings, and
                // other results do nothing.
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
            case ITEM_LOGIN /*3*/:
                // Login edits section 20, setting 0. Its empty and incorrect messages reuse the
                // no-server-info string.
                intent = new Intent(this.context, KMSEnterDataActivity.class);
                intent.putExtra("com.evvania.gui.enterdata.section", 20);
                intent.putExtra("com.evvania.gui.enterdata.setting", 0);
                intent.putExtra("com.evvania.gui.enterdata.type", 2);
                intent.putExtra("com.evvania.gui.enterdata.empty", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.incorrect", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.title", R.string.str_additional_cert_params_login_title);
                this.context.startActivity(intent);
                return;
            case ITEM_PASSWORD /*4*/:
                // Password edits section 20, setting 1, with the same type and messages as the
                // login row; only the setting and the title differ.
                intent = new Intent(this.context, KMSEnterDataActivity.class);
                intent.putExtra("com.evvania.gui.enterdata.section", 20);
                intent.putExtra("com.evvania.gui.enterdata.setting", 1);
                intent.putExtra("com.evvania.gui.enterdata.type", 2);
                intent.putExtra("com.evvania.gui.enterdata.empty", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.incorrect", R.string.str_installby_email_no_server_info);
                intent.putExtra("com.evvania.gui.enterdata.title", R.string.str_additional_cert_params_password_title);
                this.context.startActivity(intent);
                return;
            default:
                return;
        }
    }

    public FragmentSyncSettings(LayoutInflater li, Fragment parent) {
        super(li, parent);
    }

    public final int getLayoutId() {
        return 31;
    }

    /**
     * No dialogs are defined here, so every id returns null.
     */
    public final Dialog createDialog(int id) {
        return null;
    }
}
