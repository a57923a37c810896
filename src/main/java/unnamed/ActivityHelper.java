/*
 * Static helpers for the code-entry screens. They switch between the caption and logo layouts, set
 * the prompt and Enter-button labels for a numeric state, wire one click listener to every keypad
 * button, and show a bad-code message that RestoreTextWatcher takes away on the next edit.
 * updateCodeScreen and applyLogoState both call setLogoVisible, and both give the caption layout
 * to states 4, 5 and 6.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class ActivityHelper {
    // FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TASK, FLAG_ACTIVITY_CLEAR_TOP
    public static void addClearTaskFlags(Intent intent) {
        // Together the new-task and clear-task flags make the started activity the root of a fresh
        // task, so Back does not return to screens that were on the stack before.
        intent.addFlags(0x10000000);
        intent.addFlags(0x00008000);
        intent.addFlags(0x04000000);
    }

    /**
     * Despite the name, true hides LogoLayout and shows the caption and ShadowLayout, and false
     * does the reverse. ShadowLogo may be absent from the layout, so it is null-checked, while the
     * other three views are used without a check.
     */
    private static void setLogoVisible(Activity activity, boolean visible) {
        View shadowLogo;
        shadowLogo = activity.findViewById(R.id.ShadowLogo);
        if (visible) {
            // caption and shadow layout shown, logo layout and shadow logo hidden
            activity.findViewById(R.id.ViewCaption).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ShadowLayout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.LogoLayout).setVisibility(View.GONE);
            if (shadowLogo != null) {
                shadowLogo.setVisibility(View.GONE);
            }
        } else {
            // caption and shadow layout hidden, logo layout and shadow logo shown
            activity.findViewById(R.id.ViewCaption).setVisibility(View.GONE);
            activity.findViewById(R.id.ShadowLayout).setVisibility(View.GONE);
            activity.findViewById(R.id.LogoLayout).setVisibility(View.VISIBLE);
            if (shadowLogo != null) {
                shadowLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * States 4, 5 and 6 are the change-code steps in updateCodeScreen and get the caption layout;
     * every other state, unknown ones included, gets the logo layout.
     */
    public static void applyLogoState(Activity activity, int state) {
        switch (state) {
            case 4:
            case 5:
            case 6: {
                setLogoVisible(activity, true);
                return;
            }
            default: {
                setLogoVisible(activity, false);
                return;
            }
        }
    }

    /**
     * Sets the prompt for a state: 1 set code, 2 repeat it, 3 enter code, 4 current code, 5 new
     * code, 6 repeat new code, 7 recovery code, 9 enter the current code with the stored password
     * shown. Any other state only hides the info text and the password layout and leaves the
     * labels as they were.
     */
    public static void updateCodeScreen(Activity activity, int state, boolean resetCodeText) {
        View passwordLayout = activity.findViewById(R.id.showCurrentPasswordLayout);
        // Only state 9 reveals the password block; its text is filled in further down from
        // GeneralSettings section 6.
        if (state == 9) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
        TextView textEnterCode = (TextView) activity.findViewById(R.id.TextEnterCode);
        TextView textEnterCodeInfo = (TextView) activity.findViewById(R.id.TextEnterCodeInfo);
        // The info line is hidden first for every state and shown again only for states 1 and 2.
        if (textEnterCodeInfo != null) {
            textEnterCodeInfo.setVisibility(View.GONE);
        }
        if (resetCodeText) {
            ((EditText) activity.findViewById(R.id.CodeText)).setText("");
        }
        Button buttonEnter = (Button) activity.findViewById(R.id.ButtonEnter);
        // Without TextEnterCode, no label, button text or logo state is changed.
        if (textEnterCode != null) {
            if (state == 3) {
                textEnterCode.setText(activity.getString(R.string.str_enter_code));
                buttonEnter.setText(R.string.str_enter_code_enter);
                setLogoVisible(activity, false);
            } else if (state == 1) {
                textEnterCode.setText(activity.getString(R.string.str_enter_code_set_code));
                buttonEnter.setText(R.string.str_enter_code_next);
                setLogoVisible(activity, false);
                textEnterCodeInfo.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                textEnterCode.setText(activity.getString(R.string.str_enter_code_repeat_code));
                buttonEnter.setText(R.string.str_enter_code_enter);
                setLogoVisible(activity, false);
                textEnterCodeInfo.setVisibility(View.VISIBLE);
            } else if (state == 4) {
                textEnterCode.setText(R.string.str_current_code);
                buttonEnter.setText(R.string.str_enter_code_next);
                setLogoVisible(activity, true);
            } else if (state == 5) {
                textEnterCode.setText(R.string.str_change_code_enter_new_code);
                buttonEnter.setText(R.string.str_enter_code_next);
                setLogoVisible(activity, true);
            } else if (state == 6) {
                textEnterCode.setText(R.string.str_change_code_repeat_new_code);
                buttonEnter.setText(R.string.str_enter_code_enter);
                setLogoVisible(activity, true);
            } else if (state == 7) {
                textEnterCode.setText(R.string.str_change_code_enter_recovery_code);
                buttonEnter.setText(R.string.str_enter_code_enter);
                setLogoVisible(activity, false);
            } else if (state == 9) {
                ((TextView) activity.findViewById(R.id.currentPassword))
                        .setText(((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getPassword());
                textEnterCode.setText(R.string.str_enter_code_enter_current_code);
                buttonEnter.setText(R.string.str_enter_code_enter);
                setLogoVisible(activity, false);
            }
        }
    }

    /**
     * The ten digit keys, Erase, Menu and Enter all share one listener, which must tell them apart
     * by view id.
     */
    public static void bindKeypadListeners(Activity activity, View.OnClickListener clickListener) {
        activity.findViewById(R.id.EraseBtn).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button00).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button01).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button02).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button03).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button04).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button05).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button06).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button07).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button08).setOnClickListener(clickListener);
        activity.findViewById(R.id.Button09).setOnClickListener(clickListener);
        activity.findViewById(R.id.ButtonMenu).setOnClickListener(clickListener);
        activity.findViewById(R.id.ButtonEnter).setOnClickListener(clickListener);
    }

    /**
     * Focus on CodeText repaints LinearLayout02 rather than the field itself.
     */
    public static void bindCodeFocusListener(Activity activity) {
        EditText editText = (EditText) activity.findViewById(R.id.CodeText);
        View view = activity.findViewById(R.id.LinearLayout02);
        editText.setOnFocusChangeListener(new FocusBackgroundListener(view, activity));
    }

    /**
     * The message is set only if the prompt does not already contain it, so a second bad code
     * neither adds another watcher nor saves the error text as the prompt to restore.
     */
    public static void showBadCodeError(Activity activity) {
        TextView textView = (TextView) activity.findViewById(R.id.TextEnterCode);
        String s = "<font color=\"#ff8080\">" + activity.getString(R.string.str_enter_code_bad_code) +
                "</b>";
        if (!textView.getText().toString().contains(activity.getString(R.string.str_enter_code_bad_code))) {
            String s2 = textView.getText().toString();
            textView.setText(Html.fromHtml(s));
            EditText editText = (EditText) activity.findViewById(R.id.CodeText);
            // The field is cleared before the watcher is added, so this clearing does not itself
            // trigger the restore.
            editText.setText("");
            // restores the previous prompt once the user starts typing again
            editText.addTextChangedListener(new RestoreTextWatcher(textView, s2, editText));
        }
    }
}
