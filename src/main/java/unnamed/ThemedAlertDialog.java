/*
 * Dialog whose content, title and key handling are delegated to an AlertController built for this
 * dialog's window. installContent runs after Dialog.onCreate. Key events reach the controller
 * first and fall back to Dialog only when the controller reports them unhandled.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evvania.gui.dialog.AlertController;

public final class ThemedAlertDialog extends Dialog implements DialogInterface
{
    AlertController m_alertController;

    protected ThemedAlertDialog(Context context, int theme)
    {
        super(context, theme);
        // The controller is given the window, so it is made after super has set up the dialog.
        AlertController controller = new AlertController(this, this.getWindow());
        this.m_alertController = controller;
    }

    public final void setTitle(CharSequence title)
    {
        // The title goes to both the base Dialog and the controller, keeping the two in step.
        super.setTitle(title);
        AlertController controller = this.m_alertController;
        controller.setTitle(title);
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AlertController controller = this.m_alertController;
        controller.installContent();
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AlertController controller = this.m_alertController;
        boolean handled = controller.handleKeyDown(event);
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        AlertController controller = this.m_alertController;
        boolean handled = controller.handleKeyUp(event);
        return handled ? true : super.onKeyUp(keyCode, event);
    }
}
