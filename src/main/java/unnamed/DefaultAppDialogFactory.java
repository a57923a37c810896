/*
 * Builds one of two dialogs about the default browser, both naming browserState.defaultLabel in
 * HTML-formatted text. Type 2 produces the reset dialog, whose positive button goes to
 * ResetDefaultClickListener. Any other type produces the select dialog, whose neutral button goes
 * to DefaultAppClickListener, which receives the type as the index it reports.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import com.dorrarex.kts.R;

public final class DefaultAppDialogFactory {
    public static Dialog createDialog(Context ctx, int type, DefaultAppCallback callback) {
        // The browser state is loaded once, then shared by the message text and the reset
        // listener.
        BrowserState browserState = BrowserState.load(ctx.getPackageManager(), ctx);
        ThemedAlertDialog dialog = null;
        DialogInterface.OnClickListener btnContinue = null;
        if (type == 2) {
            ResetDefaultClickListener clicker = new ResetDefaultClickListener(browserState, callback, type, ctx);
            btnContinue = clicker;
            String message = ctx.getString(R.string.settings_detail_ap_reset_default_dialog_text);
            AlertDialogBuilder builder = new AlertDialogBuilder(ctx);
            builder = builder.setTitle(R.string.settings_detail_ap_reset_default_dialog_title);
            // The label fills the placeholder in the resource string, and the result is parsed as
            // HTML so markup in the resource renders.
            Spanned spanned = Html.fromHtml(String.format(message, new Object[]{browserState.defaultLabel}));
            builder = builder.setMessage(spanned);
            builder = builder.setPositiveButton(R.string.settings_detail_ap_reset_default_dialog_btn_continue, btnContinue);
            dialog = builder.create();
            return dialog;
        }
        String message = ctx.getString(R.string.settings_detail_ap_select_default_dialog_text);
        Spanned spanned = Html.fromHtml(String.format(message, new Object[]{browserState.defaultLabel}));
        // The dialog type doubles as the index passed back through the callback.
        DefaultAppClickListener clicker = new DefaultAppClickListener(callback, type, ctx);
        btnContinue = clicker;
        AlertDialogBuilder builder = new AlertDialogBuilder(ctx);
        builder = builder.setTitle(R.string.settings_detail_ap_select_default_dialog_title);
        builder = builder.setMessage(spanned);
        builder = builder.setNeutralButton(R.string.settings_detail_ap_select_default_dialog_btn_continue, btnContinue);
        dialog = builder.create();
        return dialog;
    }
}
