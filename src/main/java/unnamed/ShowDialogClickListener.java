/*
 * Click handler that asks AboutActivity to show managed dialog id 0 through Activity.showDialog.
 */
package unnamed;

import android.view.View;

import com.evvania.additional.gui.AboutActivity;

public final class ShowDialogClickListener implements View.OnClickListener {
	private AboutActivity activity;

	public ShowDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showDialog(0);
	}
}
