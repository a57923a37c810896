/*
 * When a context menu is built for a code field, routes clicks on the system Paste item to the
 * enter-code activity, which acts as the menu item click listener.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.evvania.activation.gui.EnterCodeActivity;

public final class PasteMenuListener implements View.OnCreateContextMenuListener {

    private EnterCodeActivity activity;

    public PasteMenuListener(EnterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuItem pasteItem = menu.findItem(android.R.id.paste);
        // Menus without a Paste entry are left unchanged.
        if (pasteItem != null) {
            pasteItem.setOnMenuItemClickListener(this.activity);
        }
    }
}
