/*
 * Finishes the license expired info activity it holds when the view it listens to is clicked,
 * closing that screen.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.LicenseExpiredInfoActivity;

public final class LicenseInfoFinishListener implements View.OnClickListener 
{
	private LicenseExpiredInfoActivity activity;
	
	public LicenseInfoFinishListener(LicenseExpiredInfoActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
