/*
 * Calls finish on the message box it holds whenever the view it listens to is clicked.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.KMSMessageBox;

public final class MessageBoxFinishListener implements android.view.View.OnClickListener
{
	private KMSMessageBox messageBox;
	
	public MessageBoxFinishListener(KMSMessageBox msgBox)
	{
		messageBox = msgBox;
	}
	
	@Override
	public final void onClick(View view)
	{
		messageBox.finish();
	}
}
