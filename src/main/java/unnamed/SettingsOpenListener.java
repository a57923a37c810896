/*
 * Opens the main settings activity from the send-command info screen, asking for settings page 18
 * through the intent extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antitheft.gui.SendCommandInfoActivity;

public final class SettingsOpenListener implements View.OnClickListener {

    private SendCommandInfoActivity activity;

    public SettingsOpenListener(SendCommandInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SettingsMainActivity.class);
        intent.putExtra("com.dorrarex.kts.gui.settings.number", 18);
        activity.startActivity(intent);
    }

}
