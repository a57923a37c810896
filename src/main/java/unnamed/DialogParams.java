package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.gui.dialog.AlertController;

/**
 * What AlertDialogBuilder collects for one dialog, handed to the dialog's AlertController by
 * apply(). Items come as a plain list (a tap reports the position and closes the dialog), a
 * single-choice list (with subtitles it is shown by SingleChoiceAdapter) or a multi-choice list
 * whose ticks are kept in checkedItems.
 */
final class DialogParams
{
    final Context context;
    final LayoutInflater inflater;
    CharSequence title;
    CharSequence message;
    CharSequence positiveButtonText;
    DialogInterface.OnClickListener positiveButtonListener;
    CharSequence negativeButtonText;
    DialogInterface.OnClickListener negativeButtonListener;
    CharSequence neutralButtonText;
    DialogInterface.OnClickListener neutralButtonListener;
    DialogInterface.OnCancelListener onCancelListener;
    CharSequence[] items;
    CharSequence[] subtitles;
    /** Told of a tap on an item of a plain or single-choice list. */
    DialogInterface.OnClickListener listener;
    /** Told of a tick in a multi-choice list. */
    DialogInterface.OnMultiChoiceClickListener onClickListener;
    boolean[] checkedItems;
    int checkedItem = -1;
    boolean singleChoice;
    boolean multiChoice;

    DialogParams(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    final void apply(ThemedAlertDialog dialog)
    {
        AlertController controller = dialog.m_alertController;
        if (this.title != null)
        {
            dialog.setTitle(this.title);
        }
        if (this.message != null)
        {
            controller.setMessage(this.message);
        }
        if (this.positiveButtonText != null)
        {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveButtonText, this.positiveButtonListener, null);
        }
        if (this.negativeButtonText != null)
        {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeButtonText, this.negativeButtonListener, null);
        }
        if (this.neutralButtonText != null)
        {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, this.neutralButtonText, this.neutralButtonListener, null);
        }
        if (this.items != null)
        {
            createListView(controller, dialog);
        }
        dialog.setOnCancelListener(this.onCancelListener);
    }

    private void createListView(AlertController controller, final DialogInterface dialog)
    {
        final AlertController.RecycleListView listView = new AlertController.RecycleListView(this.context);
        ListAdapter adapter;
        if (this.multiChoice)
        {
            // The list's check states are rebuilt from checkedItems as rows are bound.
            adapter = new ArrayAdapter<CharSequence>(this.context, android.R.layout.select_dialog_multichoice,
                    android.R.id.text1, this.items)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    View view = super.getView(position, convertView, parent);
                    if (DialogParams.this.checkedItems != null && DialogParams.this.checkedItems[position])
                    {
                        listView.setItemChecked(position, true);
                    }
                    return view;
                }
            };
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, listView, controller));
        }
        else if (this.subtitles != null)
        {
            // Rows handle their own taps and report them to listener.
            adapter = new SingleChoiceAdapter(this, dialog);
        }
        else
        {
            adapter = new ArrayAdapter<CharSequence>(this.context, this.singleChoice
                    ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_item,
                    android.R.id.text1, this.items);
            if (this.singleChoice)
            {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (DialogParams.this.listener != null)
                    {
                        DialogParams.this.listener.onClick(dialog, position);
                    }
                    // A plain list closes on a tap; a choice list is closed by its listener.
                    if (!DialogParams.this.singleChoice)
                    {
                        dialog.dismiss();
                    }
                }
            });
        }
        AlertController.setCheckedItem(controller, this.checkedItem);
        AlertController.setListAdapter(controller, adapter);
        AlertController.setListView(controller, listView);
    }
}
