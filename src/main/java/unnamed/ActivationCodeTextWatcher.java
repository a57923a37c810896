/*
 * Moves input focus along a row of activation code fields as each one fills up. Each field gets
 * its own watcher, and all watchers share the same watchers and texts arrays. A watcher finds its
 * own field by locating itself in the watchers array, so the two arrays must list the fields in
 * the same order. When a field reaches five characters with the cursor at its end, any sixth
 * character is carried into the next field and focus moves there. In the last field the soft
 * keyboard is hidden instead.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvania.activation.gui.EnterCodeActivity;

public final class ActivationCodeTextWatcher implements TextWatcher {

    private EnterCodeActivity activity;
    private TextWatcher[] watchers;
    private EditText[] texts;

    public ActivationCodeTextWatcher(EnterCodeActivity activity, TextWatcher[] watchers, EditText[] texts) {
        this.activity = activity;
        this.watchers = watchers;
        this.texts = texts;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int after) {
        // Ignores changes made while the input method is still composing, so partial input never
        // triggers a jump.
        if (s instanceof Spanned && EnterCodeActivity.isComposingText(this.activity, (Spanned) s)) {
            return;
        }

        // Each field holds a group of exactly five characters.
        int textSequenceLength = 5;

        if (s.length() >= textSequenceLength) {
            for (int i = 0; i < this.watchers.length; ++i) {
                if (this.watchers[i] == this) {
                    int j = i + 1;

                    // Four fields are assumed: index 3 is the last, so a next index of 4 takes the
                    // keyboard-hiding branch.
                    if (j < 4) {
                        // If the next field already has focus, the jump has already happened, so
                        // the method returns before the trim below.
                        if (this.texts[j].isFocused()) {
                            return;
                        }

                        if (this.texts[i].getSelectionStart() >= textSequenceLength) {
                            this.texts[j].setSelection(0);

                            // Example: typing a sixth character with the cursor at position 6 in
                            // field 0 inserts that character at the start of field 1.
                            if (s.length() > textSequenceLength && this.texts[i].getSelectionStart() > textSequenceLength) {
                                this.texts[j].getEditableText().insert(0, s.subSequence(textSequenceLength, textSequenceLength + 1));
                            }

                            this.texts[j].requestFocus();
                        }
                    } else if (this.texts[i].getSelectionStart() == textSequenceLength) {
                        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.texts[i].getWindowToken(), 0);
                    }

                    // Trims the field back to five characters by deleting index 5. This runs after
                    // the carry above, so the carried character isn't lost.
                    if (s.length() > textSequenceLength) {
                        this.texts[i].getEditableText().delete(textSequenceLength, textSequenceLength + 1);
                    }

                    return;
                }
            }
        }
    }
}
