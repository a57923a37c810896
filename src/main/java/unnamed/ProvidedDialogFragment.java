package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ProvidedDialogFragment extends DialogFragment {
    private DialogProvider dialogProvider;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result;
        // Falls back to the base dialog when there is no provider or it returns null.
        int dialogId = getArguments().getInt("dialogId");
        if (dialogProvider != null && (result = dialogProvider.createDialog(dialogId)) != null) {
            return result;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Without a provider the dialog cannot be rebuilt
        if (dialogProvider == null) {
            dismiss();
        }
        super.onResume();
    }

    /**
     * The provider lives only in a field, not in the arguments, so a recreated fragment has none.
     * Only the id survives in the arguments.
     */
    public static ProvidedDialogFragment newInstance(DialogProvider dialogProvider, int dialogId) {
        ProvidedDialogFragment d = new ProvidedDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        d.setArguments(args);
        d.setDialogProvider(dialogProvider);
        return d;
    }

    private void setDialogProvider(DialogProvider dialogProvider) {
        this.dialogProvider = dialogProvider;
    }
}
