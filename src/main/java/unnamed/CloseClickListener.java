/*
 * Close button handler that finishes the send-command settings screen with no save step.
 */
package unnamed;

import android.view.View;

import com.evvania.additional.gui.SendCommandSettingsActivity;

public final class CloseClickListener implements View.OnClickListener
{
    private SendCommandSettingsActivity activity;

    public CloseClickListener(SendCommandSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
