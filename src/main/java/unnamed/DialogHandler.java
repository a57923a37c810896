package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers the messages of AlertController's buttons: a button message (what = BUTTON_POSITIVE,
 * BUTTON_NEGATIVE or BUTTON_NEUTRAL, obj = its listener) calls the listener with the dialog, and
 * MSG_DISMISS_DIALOG (obj = the dialog) dismisses it afterwards.
 */
public final class DialogHandler extends Handler
{
    public static final int MSG_DISMISS_DIALOG = 1;

    private final DialogInterface dialog;

    public DialogHandler(DialogInterface dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialog, msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
