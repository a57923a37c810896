/*
 * Extends the shared action handler so that, after the base class has handled an action, selected
 * actions also open screens. Most of them start SettingsMainActivity with an integer under the
 * "com.dorrarex.kts.gui.settings.number" extra, which picks the page. The others open the
 * send-command, contacts, privacy protection or anti-spam list screens. Actions not named in a
 * switch get only the base handling. Some launches depend on checkLicenseFeature and are
 * suppressed when it returns true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antispam.gui.AntiSpamListActivity;
import com.evvania.antitheft.gui.SendCommandInfoActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.privacyprotection.gui.PPContactsActivity;
import com.evvania.privacyprotection.gui.PrivacyProtectionActivity;

public final class SettingsActionHandler2 extends DefaultActionHandler {
    public SettingsActionHandler2(Activity activity) {
        super(activity);
    }

    /**
     * Anti-theft actions map to settings pages 8 (SIM watch), 9 (block), 10 (wipe) and 11 (find).
     * Sending a command opens SendCommandInfoActivity with no extras.
     */
    @Override
    protected final void handleAntiThiefAction(DefaultActionHandler$Action action) {
        // The base handler runs first for every action, so these launches come in addition to
        // whatever it does.
        super.handleAntiThiefAction(action);
        switch (action) {
            case ACTION_AT_SHOW_SIMWATCH_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 8);
                this.getActivity().startActivity(intent);

                break;
            }

            case ACTION_AT_SHOW_BLOCK_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 9);
                this.getActivity().startActivity(intent);

                break;
            }

            case ACTION_AT_SHOW_WIPE_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 10);
                this.getActivity().startActivity(intent);

                break;
            }

            case ACTION_AT_SHOW_FIND_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 11);
                this.getActivity().startActivity(intent);

                break;
            }

            case ACTION_AT_SEND_COMMAND: {
                Intent intent = new Intent(this.getActivity(), SendCommandInfoActivity.class);
                this.getActivity().startActivity(intent);

                break;
            }
        }
    }

    /**
     * Only ACTION_AV_SHOW_SETTINGS is handled here, and it opens page 0.
     */
    @Override
    protected final void handleAntiVirusAction(DefaultActionHandler$Action action) {
        super.handleAntiVirusAction(action);
        switch (action) {
            case ACTION_AV_SHOW_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 0);
                this.getActivity().startActivity(intent);

                break;
            }
        }
    }

    /**
     * Adds nothing to the base handling.
     */
    @Override
    protected final void handleAntiPhishingAction(DefaultActionHandler$Action action) {
        super.handleAntiPhishingAction(action);
    }

    /**
     * ACTION_OPEN_ADDITIONAL opens page 3; other common actions get only the base handling.
     */
    @Override
    protected final void handleCommonAction(DefaultActionHandler$Action action) {
        super.handleCommonAction(action);
        switch (action) {
            case ACTION_OPEN_ADDITIONAL: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 3);
                this.getActivity().startActivity(intent);

                break;
            }
        }
    }

    /**
     * Editing data opens PPContactsActivity, showing settings opens page 1, and changing mode
     * opens PrivacyProtectionActivity for a result.
     */
    @Override
    protected final void handlePrivacyProtectionAction(DefaultActionHandler$Action action) {
        super.handlePrivacyProtectionAction(action);
        switch (action) {
            case ACTION_PP_EDIT_DATA: {
                this.getActivity().startActivity(new Intent(this.getActivity(), PPContactsActivity.class));

                break;
            }

            case ACTION_PP_CHANGE_MODE: {
                ProtectionModeSettings settings =
                        (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);

                // The license check applies only when section 4 is not in its current mode. If
                // checkLicenseFeature(17) then returns true, the switch ends and nothing opens.
                // Otherwise, or when section 4 is already in that mode, the screen opens.
                if (!settings.isCurrentMode()) {
                    if (this.checkLicenseFeature(17)) {
                        break;
                    }
                }

                Intent intent = new Intent(this.getActivity(), PrivacyProtectionActivity.class);
                // Request code 101 is the code the hosting activity's onActivityResult receives
                // for this screen.
                this.getActivity().startActivityForResult(intent, 101);

                break;
            }

            case ACTION_PP_SHOW_SETTINGS: {
                Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                intent.putExtra("com.dorrarex.kts.gui.settings.number", 1);
                this.getActivity().startActivity(intent);

                break;
            }
        }
    }

    /**
     * All three anti-spam actions are guarded by checkLicenseFeature(13) and open nothing when it
     * returns true.
     */
    @Override
    protected final void handleAntiSpamAction(DefaultActionHandler$Action action) {
        super.handleAntiSpamAction(action);
        switch (action) {
            case ACTION_AS_SHOW_SETTINGS: {
                if (!this.checkLicenseFeature(13)) {
                    Intent intent = new Intent(this.getActivity(), SettingsMainActivity.class);
                    // Page 7 is opened for the anti-spam settings action.
                    intent.putExtra("com.dorrarex.kts.gui.settings.number", 7);
                    this.getActivity().startActivity(intent);
                }

                break;
            }

            case ACTION_AS_BLOCKED_CONTACTS: {
                if (!checkLicenseFeature(13)) {
                    Intent intent2 = new Intent(this.getActivity(), AntiSpamListActivity.class);
                    // listType 1 is sent for the blocked-contacts action and 2 for the
                    // allowed-contacts action below, on the same activity.
                    intent2.putExtra("listType", 1);
                    this.getActivity().startActivity(intent2);
                }

                break;
            }

            case ACTION_AS_ALLOWED_CONTACTS: {
                if (!checkLicenseFeature(13)) {
                    Intent intent = new Intent(this.getActivity(), AntiSpamListActivity.class);
                    intent.putExtra("listType", 2);
                    this.getActivity().startActivity(intent);
                }

                break;
            }
        }
    }
}
