/*
 * Closes the info screen by finishing its activity when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.evvania.antitheft.gui.InfoActivity;

public final class InfoCloseClickListener implements View.OnClickListener {

    private InfoActivity activity;

    public InfoCloseClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
