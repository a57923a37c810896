package unnamed;

import android.os.Message;
import android.view.View;

import com.evvania.gui.dialog.AlertController;

/**
 * Click listener of all three AlertController buttons: sends a copy of the clicked button's
 * message (if it has one), then asks the handler to dismiss the dialog after it.
 */
public final class AlertButtonListener implements View.OnClickListener
{
    private final AlertController controller;

    public AlertButtonListener(AlertController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view)
    {
        Message message = null;
        if (view == AlertController.getButtonPositive(this.controller)
                && AlertController.getButtonPositiveMessage(this.controller) != null)
        {
            message = Message.obtain(AlertController.getButtonPositiveMessage(this.controller));
        }
        else if (view == AlertController.getButtonNegative(this.controller)
                && AlertController.getButtonNegativeMessage(this.controller) != null)
        {
            message = Message.obtain(AlertController.getButtonNegativeMessage(this.controller));
        }
        else if (view == AlertController.getButtonNeutral(this.controller)
                && AlertController.getButtonNeutralMessage(this.controller) != null)
        {
            message = Message.obtain(AlertController.getButtonNeutralMessage(this.controller));
        }
        if (message != null)
        {
            message.sendToTarget();
        }
        // Posted after the button message, so the listener runs before the dialog goes away.
        AlertController.getHandler(this.controller).obtainMessage(DialogHandler.MSG_DISMISS_DIALOG,
                AlertController.getDialog(this.controller)).sendToTarget();
    }
}
