/*
 * Settings page for the home screen widget. It has a checkbox that turns the widget on and, on
 * devices with telephony, a second checkbox that lets the widget icon reflect the privacy
 * protection mode. Both values live in GeneralSettings (section 6) and are read and written under
 * the GeneralSettings.class lock. Changing either value saves it and redraws the widget through
 * WidgetUpdater. The first checkbox also enables or disables the widget component in the package
 * manager and shows an information dialog when turned on.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.widget.KMSWidget;

import java.util.Vector;

public final class WidgetSettings extends SettingsListFragment {
    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_widget_settings_title);
    }

    @Override
    public final int getLayoutId() {
        return 24;
    }

    public WidgetSettings(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
    }

    /**
     * Only id 100 yields a dialog: a title, a message and a single positive button with no
     * listener. Any other id gives null.
     */
    @Override
    public final Dialog createDialog(int dialogId) {
        ThemedAlertDialog themedAlertDialog = null;
        switch (dialogId) {
            case 100: {
                AlertDialogBuilder alertDialogBuilder =
                        new AlertDialogBuilder(this.context);
                AlertDialogBuilder alertDialogBuilder1 =
                        alertDialogBuilder.setTitle(R.string.str_widget_settings_enable_prompt_title);
                AlertDialogBuilder alertDialogBuilder2 = alertDialogBuilder1.setMessage(R.string.str_widget_settings_enable_prompt);
                themedAlertDialog =
                        alertDialogBuilder2.setPositiveButton(R.string.str_widget_settings_enable_prompt_ok, null).create();
            }
        }

        return themedAlertDialog;
    }

    @Override
    protected final View createLayout() {
        boolean widgetEnabled;
        boolean widgetPpEnabled;

        GeneralSettings generalSettings =
                (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

        // Both flags are read in one locked block so they come from the same state.
        synchronized (GeneralSettings.class) {
            widgetEnabled = generalSettings.isWidgetEnabled();
            widgetPpEnabled = generalSettings.isWidgetPpEnabled();
        }

        // Capacity 2 covers both items; position 1 exists only on devices with telephony.
        this.items = new Vector<SettingsItem>(2);
        this.items.add(
                new CheckBoxItem(this.context.getString(R.string.str_widget_settings_enable_title),
                        this.context.getString(R.string.str_widget_settings_enable_subtitle), widgetEnabled));
        if (DeviceFeatures.hasTelephony()) {
            this.items.add(
                    new CheckBoxItem(this.context.getString(R.string.str_widget_settings_pp_title),
                            this.context.getString(R.string.str_widget_settings_pp_subtitle), widgetPpEnabled));
        }

        Activity activity = this.fragment.getActivity();

        // The info view is looked up in the hosting activity, not in the inflated list, so the
        // activity layout must contain R.id.WidgetLayout or the next line throws.
        View widgetLayout = activity.findViewById(R.id.WidgetLayout);
        widgetLayout.setVisibility(View.VISIBLE);

        TextView widgetText =
                (TextView) widgetLayout.findViewById(R.id.WidgetInfoText);
        widgetText.setText(R.string.str_widget_settings_info);

        View rootView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(rootView, this.items);

        return rootView;
    }

    @Override
    protected final void onItemAction2(int position) {
        GeneralSettings generalSettings =
                (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

        boolean checked = this.isItemChecked(position);

        switch (position) {
            case 0: {
                synchronized (GeneralSettings.class) {
                    generalSettings.setWidgetEnabled(checked);
                    // Saved before updateWidget because computeIconRes reads these settings to
                    // pick the icon. With the widget off it picks w9 once alarmFlag is set.
                    generalSettings.save();
                }

                WidgetUpdater.updateWidget(context);

                int enabled;
                ComponentName componentName = new ComponentName(this.context, KMSWidget.class.getName());
                if (checked) {
                    enabled = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                } else {
                    enabled = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }

                PackageManager packageManager = this.context.getPackageManager();
                // DONT_KILL_APP keeps the app process running while the component state changes.
                packageManager.setComponentEnabledSetting(componentName, enabled, PackageManager.DONT_KILL_APP);

                // Shown only when the widget checkbox is turned on.
                if (checked)
                    showDialog(100);

                break;
            }

            case 1: {
                synchronized (GeneralSettings.class) {
                    // Only the icon changes here; the component state is left as it is.
                    generalSettings.setWidgetPpEnabled(checked);
                    generalSettings.save();
                }

                WidgetUpdater.updateWidget(this.context);

                break;
            }

            default:
                // Positions other than 0 and 1 are rejected.
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final int getHelpId() {
        return 0;
    }
}
