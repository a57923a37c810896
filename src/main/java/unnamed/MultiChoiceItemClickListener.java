/*
 * Relays item taps in a multi-choice dialog list. The list's checked state for the tapped row is
 * copied into the shared DialogParams array when one exists. That state and the row position are
 * then passed to the caller's OnMultiChoiceClickListener, together with the dialog that
 * AlertController owns.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.evvania.gui.dialog.AlertController;

final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener
{
    private DialogParams controller;
    private AlertController.RecycleListView listView;
    private AlertController alertController;

    MultiChoiceItemClickListener(DialogParams controller, AlertController.RecycleListView listView, AlertController alertController)
    {
        this.controller = controller;
        this.listView = listView;
        this.alertController = alertController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        boolean[] checkedItems = this.controller.checkedItems;
        // checkedItems may be null, and then the copy is skipped; the listener below is still
        // called and must not be null.
        if(checkedItems != null)
        {
            boolean checkedState = this.listView.isItemChecked(position);
            checkedItems[position] = checkedState;
        }
        DialogParams controller = this.controller;
        DialogInterface.OnMultiChoiceClickListener listener = controller.onClickListener;
        DialogInterface dialog = AlertController.getDialog(this.alertController);
        boolean curr_checked = this.listView.isItemChecked(position);
        listener.onClick(dialog, position, curr_checked);
    }
}
