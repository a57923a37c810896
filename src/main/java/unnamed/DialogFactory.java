/*
 * Static helpers that build the application's dialogs, mostly through AlertDialogBuilder with
 * string and array resources, wiring each button or list to the listener that carries out the
 * choice. Two methods delegate to DefaultAppDialogFactory with different ids, and one delegates to
 * ProtectionModeDialogController. No method shows its dialog, so the caller must do that.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class DialogFactory
{
      public static final Dialog createScanDialog(Activity activity)
        {
            // One listener serves both the list and the cancel button; cancel delivers a negative
            // which, and ScanTypeClickListener's default branch ignores it.
            ScanTypeClickListener clickListener = new ScanTypeClickListener(activity);
            return (new AlertDialogBuilder(activity)).setTitle(com.dorrarex.kts.R.string.str_main_menu_av_scan_dial_title).setItems(com.dorrarex.kts.R.array.scan_types, clickListener).setNegativeButton(com.dorrarex.kts.R.string.str_main_menu_av_scan_dial_cancel, clickListener).create();
        }

        public static final Dialog createOptionDialog(Activity activity, ProtectionModeListener protectionModeListener)
        {
            return (new ProtectionModeDialogController(activity, protectionModeListener, true)).createDialog();
        }

        public static final Dialog createPrimaryDialog(Activity activity, DefaultAppCallback defaultAppCallback)
        {
            // The id 1 here and 2 in createSecondaryDialog are the only difference between the two
            // methods.
            byte dialog_id = 1;
            return DefaultAppDialogFactory.createDialog(activity, dialog_id, defaultAppCallback);
        }

        public static final Dialog createSecondaryDialog(Activity activity, DefaultAppCallback defaultAppCallback)
        {
            byte dialog_id = 2;
            return DefaultAppDialogFactory.createDialog(activity, dialog_id, defaultAppCallback);
        }

        public static final Dialog createQuizDialog(Activity activity)
        {
            Context context = activity;
            // Dismiss only turns the quiz setting off; agree also turns it off and then opens the
            // quiz link.
            return (new AlertDialogBuilder(context)).setTitle(com.dorrarex.kts.R.string.str_quiz_dialog_title).setMessage(com.dorrarex.kts.R.string.str_quiz_dialog_text).setNegativeButton(com.dorrarex.kts.R.string.str_quiz_dialog_btn_dismiss, new SettingDisableClickListener()).setPositiveButton(com.dorrarex.kts.R.string.str_quiz_dialog_btn_agree, new OpenLinkClickListener(activity)).create();
        }

        public static final Dialog createUpdateStartedDialog(Activity activity)
        {
            // The close button is given no listener, so pressing it runs no extra action.
            return (new AlertDialogBuilder(activity)).setTitle(com.dorrarex.kts.R.string.str_main_menu_av_start_update).setMessage(com.dorrarex.kts.R.string.str_scheduled_update_started).setNegativeButton(com.dorrarex.kts.R.string.str_updater_progress_close_btn, null).create();
        }
}
