/*
 * Opens the send-command settings screen for the item picked in a dialog, passing the item index
 * as the "command" extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.evvania.additional.gui.SendCommandSettingsActivity;
import com.evvania.antitheft.gui.SendCommandInfoActivity;

public final class SendCommandDialogListener implements DialogInterface.OnClickListener {

    private SendCommandInfoActivity activity;

    public SendCommandDialogListener(SendCommandInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -2 is the negative button
        if (which != -2) {
            // Items 0 to 4 set the "command" extra. Any other value except the negative button,
            // such as another dialog button, still opens the screen but without that extra.
            Intent intent = new Intent(activity, SendCommandSettingsActivity.class);
            switch (which) {
                case 0:
                    intent.putExtra("command", 0);
                    break;
                case 1:
                    intent.putExtra("command", 1);
                    break;
                case 2:
                    intent.putExtra("command", 2);
                    break;
                case 3:
                    intent.putExtra("command", 3);
                    break;
                case 4:
                    intent.putExtra("command", 4);
                    break;
                default:
                    break;
            }
            activity.startActivity(intent);
        }
    }
}
