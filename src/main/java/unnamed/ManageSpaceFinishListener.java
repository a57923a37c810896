/*
 * Finishes the manage space activity passed to its constructor when the view it listens to is
 * clicked, closing that screen.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.KMSManageSpaceActivity;

public final class ManageSpaceFinishListener implements View.OnClickListener
{	
	private KMSManageSpaceActivity activity;
	
	public ManageSpaceFinishListener(KMSManageSpaceActivity manageSpaceActivity)
	{
		activity = manageSpaceActivity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
