package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.dorrarex.kts.R;

/**
 * Builds a ThemedAlertDialog (the app's own alert dialog look) the way the platform's
 * AlertDialog.Builder does: each setter stores its part and returns the builder, create() makes
 * the dialog. Titles, messages, button texts and item lists may be given as resource ids.
 */
public final class AlertDialogBuilder
{
    private final DialogParams params;

    public AlertDialogBuilder(Context context)
    {
        this.params = new DialogParams(context);
    }

    public final AlertDialogBuilder setTitle(int titleId)
    {
        return setTitle(this.params.context.getText(titleId));
    }

    public final AlertDialogBuilder setTitle(CharSequence title)
    {
        this.params.title = title;
        return this;
    }

    public final AlertDialogBuilder setMessage(int messageId)
    {
        return setMessage(this.params.context.getText(messageId));
    }

    public final AlertDialogBuilder setMessage(CharSequence message)
    {
        this.params.message = message;
        return this;
    }

    public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        this.params.positiveButtonText = this.params.context.getText(textId);
        this.params.positiveButtonListener = listener;
        return this;
    }

    public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
    {
        this.params.negativeButtonText = this.params.context.getText(textId);
        this.params.negativeButtonListener = listener;
        return this;
    }

    public final AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener)
    {
        this.params.neutralButtonText = this.params.context.getText(textId);
        this.params.neutralButtonListener = listener;
        return this;
    }

    public final AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
        this.params.onCancelListener = listener;
        return this;
    }

    /** A plain list: a tap reports the item's position and closes the dialog. */
    public final AlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener)
    {
        this.params.items = this.params.context.getResources().getTextArray(itemsId);
        this.params.listener = listener;
        return this;
    }

    /** A list of items with subtitles, one of them checked: the same as setSingleChoiceItems. */
    public final AlertDialogBuilder setItems(int itemsId, int subtitlesId, int checkedItem,
            DialogInterface.OnClickListener listener)
    {
        return setSingleChoiceItems(itemsId, subtitlesId, checkedItem, listener);
    }

    public final AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
            DialogInterface.OnClickListener listener)
    {
        setItems(itemsId, listener);
        this.params.checkedItem = checkedItem;
        this.params.singleChoice = true;
        return this;
    }

    public final AlertDialogBuilder setSingleChoiceItems(int itemsId, int subtitlesId, int checkedItem,
            DialogInterface.OnClickListener listener)
    {
        setSingleChoiceItems(itemsId, checkedItem, listener);
        this.params.subtitles = this.params.context.getResources().getTextArray(subtitlesId);
        return this;
    }

    /** Ticks are written into checkedItems as the user makes them. */
    public final AlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener)
    {
        this.params.items = this.params.context.getResources().getTextArray(itemsId);
        this.params.checkedItems = checkedItems;
        this.params.onClickListener = listener;
        this.params.multiChoice = true;
        return this;
    }

    public final ThemedAlertDialog create()
    {
        ThemedAlertDialog dialog = new ThemedAlertDialog(this.params.context,
                DeviceFeatures.isRestricted() ? R.style.KMSDialog : R.style.KTSDialog);
        this.params.apply(dialog);
        return dialog;
    }

    public final ThemedAlertDialog show()
    {
        ThemedAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
