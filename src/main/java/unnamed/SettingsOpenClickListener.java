/*
 * Click handler that opens SettingsMainActivity from the held SendCommandInfoActivity, passing the
 * integer 19 under the settings number extra so the opened screen receives it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antitheft.gui.SendCommandInfoActivity;

public final class SettingsOpenClickListener implements View.OnClickListener {
    private SendCommandInfoActivity activity;

    public SettingsOpenClickListener(SendCommandInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(activity, SettingsMainActivity.class);
        i.putExtra("com.dorrarex.kts.gui.settings.number", 19);
        activity.startActivity(i);
    }
}
