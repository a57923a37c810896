/*
 * Shows the current activation code section of the enter-code screen while the toggle is checked,
 * and removes it from the layout when unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.EnterCodeActivity;

public final class CurrentCodeToggleListener implements CompoundButton.OnCheckedChangeListener {

    private EnterCodeActivity activity;

    public CurrentCodeToggleListener(EnterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean currentCodeToggleChecked) {
        View currentCodeLayout = this.activity.findViewById(R.id.currentActivationCodeLayout);
        if (currentCodeToggleChecked) {
            currentCodeLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes up no space.
            currentCodeLayout.setVisibility(View.GONE);
        }
    }
}
