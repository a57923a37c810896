package unnamed;

import android.app.Dialog;

/**
 * Builds a dialog by id for ProvidedDialogFragment. May return null, which means the base dialog
 * is used.
 */
public interface DialogProvider {
    Dialog createDialog(int dialogId);
}
