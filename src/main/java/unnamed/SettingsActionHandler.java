/*
 * Extends the shared action handler so that help and settings actions open this app's screens. In
 * each handled case it starts either the help activity, with a raw help resource id, or
 * SettingsMainActivity, with an integer number extra. The base handler runs first for common and
 * anti-virus actions. For anti-phishing and anti-thief actions it runs only on unmatched ones, so
 * those overrides replace the base behavior for the settings actions they handle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.gui.KMSHelpActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;

public final class SettingsActionHandler extends DefaultActionHandler {
    public SettingsActionHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected final void handleCommonAction(DefaultActionHandler$Action action) {
        // The base handling runs before the switch, so these cases add to it rather than replace
        // it.
        super.handleCommonAction(action);
        switch (action) {
            case ACTION_AT_SHOW_HELP:
                getActivity().startActivity(new Intent(getActivity(), KMSHelpActivity.class).putExtra("com.evvania.gui.helpid", com.dorrarex.kts.R.raw.kts_main_at));
                return;
            case ACTION_AP_SHOW_HELP:
                getActivity().startActivity(new Intent(getActivity(), KMSHelpActivity.class).putExtra("com.evvania.gui.helpid", com.dorrarex.kts.R.raw.kts_main_ap));
                return;
            case ACTION_AV_SHOW_HELP:
                getActivity().startActivity(new Intent(getActivity(), KMSHelpActivity.class).putExtra("com.evvania.gui.helpid", com.dorrarex.kts.R.raw.kts_main_av));
                return;
            case ACTION_OPEN_ADDITIONAL:
                // The settings-opening cases differ only in the integer stored under the settings
                // number extra: 8 here, and 0, 7, 6 and 5 below.
                getActivity().startActivity(new Intent(getActivity(), SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 8));
                return;
            default:
                return;
        }
    }

    @Override
    protected final void handleAntiVirusAction(DefaultActionHandler$Action action) {
        super.handleAntiVirusAction(action);
        switch (action) {
            case ACTION_AV_SHOW_SETTINGS:
                getActivity().startActivity(new Intent(getActivity(), SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 0));
                return;
            default:
                return;
        }
    }

    @Override
    protected final void handleAntiPhishingAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_AP_SHOW_SETTINGS:
                getActivity().startActivity(new Intent(getActivity(), SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 7));
                return;
            // Only unmatched actions reach the base handler; ACTION_AP_SHOW_SETTINGS never does.
            default:
                super.handleAntiPhishingAction(action);
                return;
        }
    }

    @Override
    protected final void handleAntiThiefAction(DefaultActionHandler$Action action) {
        switch (action) {
            case ACTION_AT_SHOW_SETTINGS:
                getActivity().startActivity(new Intent(getActivity(), SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 6));
                return;
            case ACTION_AT_WEB_PORTAL:
                getActivity().startActivity(new Intent(getActivity(), SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 5));
                return;
            default:
                super.handleAntiThiefAction(action);
                return;
        }
    }
}
