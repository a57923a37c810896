/*
 * One-shot watcher that puts back a TextView's saved prompt after the first edit to an EditText;
 * ActivityHelper.showBadCodeError uses it to drop the bad-code message once typing resumes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class RestoreTextWatcher implements TextWatcher {
    private TextView textView;
    private String originalText;
    private EditText editText;

    RestoreTextWatcher(TextView tv, String s, EditText et) {
        textView = tv;
        originalText = s;
        editText = et;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        textView.setText(originalText);
        // Removing itself stops later edits from resetting the prompt again.
        editText.removeTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
