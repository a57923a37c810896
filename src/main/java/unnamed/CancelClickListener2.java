/*
 * Cancel button handler for the renewal form. It sets result code 0 (RESULT_CANCELED) before
 * finishing, so the caller receives a cancellation rather than no result.
 */
package unnamed;

import android.view.View;

import com.evvania.activation.gui.RenewalValidationFormActivity;

public final class CancelClickListener2
implements View.OnClickListener {
    private RenewalValidationFormActivity activity;

    public CancelClickListener2(RenewalValidationFormActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
