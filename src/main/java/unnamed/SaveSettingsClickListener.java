package unnamed;

import android.view.View;

import com.evvania.additional.gui.SendCommandSettingsActivity;

public final class SaveSettingsClickListener
implements View.OnClickListener {
    private SendCommandSettingsActivity activity;

    public SaveSettingsClickListener(SendCommandSettingsActivity sendCommandSettingsActivity) {
        this.activity = sendCommandSettingsActivity;
    }

    public final void onClick(View view) {
        // Invalid input keeps the screen open. The command is sent and the screen closed only
        // after checkFields passes.
        if (!SendCommandSettingsActivity.checkFields(this.activity)) return;
        SendCommandSettingsActivity.send(this.activity);
        this.activity.finish();
    }
}
