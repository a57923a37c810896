/*
 * Click handler that makes the held SendCommandInfoActivity show its dialog with id 1 through
 * showDialog.
 */
package unnamed;

import android.view.View;

import com.evvania.antitheft.gui.SendCommandInfoActivity;

public final class SendCommandClickListener implements View.OnClickListener {
    private SendCommandInfoActivity activity;

    public SendCommandClickListener(SendCommandInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDialog(1);
    }
}
