/*
 * Enables the save button (Button01) when either the phone number field or the text field has
 * content, and disables it when both are empty or null. It reads both fields on every change
 * instead of using the edited text, so one instance can watch both fields.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrarex.kts.R;
import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ButtonEnableTextWatcher implements TextWatcher {

    private AntiSpamListItemActivity activity;

    public ButtonEnableTextWatcher(AntiSpamListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Editable phoneNumberEditableText = AntiSpamListItemActivity.getPhoneNumberField(this.activity).getText();
        Editable textEditableText = AntiSpamListItemActivity.getTextField(this.activity).getText();

        // Example: an empty number and "abc" as text give disabled false, so the button is
        // enabled.
        boolean disabled = (phoneNumberEditableText == null || phoneNumberEditableText.toString().length() == 0) && (textEditableText == null || textEditableText.toString().length() == 0);
        if (disabled) {
            this.activity.findViewById(R.id.Button01).setEnabled(false);
        } else {
            this.activity.findViewById(R.id.Button01).setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
