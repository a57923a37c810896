/*
 * Turns sync step messages into progress bar and status text updates on a sync activity. Only
 * messages with what set to 0 are handled, and their obj must be an Integer step code. Codes 0 and
 * 2 to 12 move the bar, and 13 completes the sync with a success result. The negative codes either
 * request a retry, end with a failed result, or open the screen that asks for an internet
 * connection.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.gui.KMSSyncActivity;

public final class SyncStatusHandler extends Handler {
	
	private KMSSyncActivity activity;
	
	public SyncStatusHandler(KMSSyncActivity parent) {
		activity = parent;
	}

	@Override
	public final void handleMessage(Message msg)
	{		
		if (msg.what != 0)
			return;
		
		// msg.obj carries the sync step; negative values are errors
		int message = ((Integer) msg.obj).intValue();
		// A null or non-Integer obj fails in the cast above; codes that are not listed, such as 14
		// or -4, change nothing.
		switch (message)
		{
		case 0:
			KMSSyncActivity.getProgressBar(activity).setProgress(0);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_connecting));
			break;

		// Shares the connecting text with code 0 but moves the bar to 10.
		case 2:
			KMSSyncActivity.getProgressBar(activity).setProgress(10);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_connecting));
			break;

		case 3:
			KMSSyncActivity.getProgressBar(activity).setProgress(30);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_updatinghash));
			break;

		case 4:
			KMSSyncActivity.getProgressBar(activity).setProgress(50);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_updatingsettings));
			break;

		// Codes 4 to 7 all leave the bar at 50 and change only the text.
		case 5:
			KMSSyncActivity.getProgressBar(activity).setProgress(50);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_updatingappinfo));
			break;

		case 6:
			KMSSyncActivity.getProgressBar(activity).setProgress(50);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_updatingappstate));
			break;

		case 7:
			KMSSyncActivity.getProgressBar(activity).setProgress(50);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_updatingevents));
			break;

		case 8:
			KMSSyncActivity.getProgressBar(activity).setProgress(70);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_applyingpolicy));
			break;

		case 9:
			KMSSyncActivity.getProgressBar(activity).setProgress(80);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_applyingsubscriptions));
			break;

		// Sets the bar back to 70 after code 9 set 80, so the bar can move backwards when the
		// codes arrive in number order.
		case 10:
			KMSSyncActivity.getProgressBar(activity).setProgress(70);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_applyingsettings));
			break;

		case 11:
			KMSSyncActivity.getProgressBar(activity).setProgress(90);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_retrievingfile));
			break;

		case 12:
			KMSSyncActivity.getProgressBar(activity).setProgress(95);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_shutdown));
			break;

		case 13:
			KMSSyncActivity.getProgressBar(activity).setProgress(100);
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_completed));

			// Ends the sync in the activity before reporting success, so the bar reads 100 and the
			// completed text shows when the result is delivered.
			KMSSyncActivity.clearInProgress(activity, false);
			KMSSyncActivity.deliverResult(activity, true);
			break;

		// Both error codes only request a retry while activity.bound is true. Only when it is
		// false do the error text, the end of the sync and a failed result follow.
		case -2:
		case -1:
			if (activity.bound)
			{
				KMSSyncActivity.requestRetry(activity);
				break;
			}
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_error));

			KMSSyncActivity.clearInProgress(activity, false);
			KMSSyncActivity.deliverResult(activity, false);
			break;
			
		// With no connection, the sync ends without delivering a result, and the connection screen
		// opens with request code 1, so its answer returns to the activity's onActivityResult.
		case -3:
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_noconnection));
			KMSSyncActivity.clearInProgress(activity, false);
			Intent intent = new Intent(activity, InternetConnectionRequiredActivity.class);
			activity.startActivityForResult(intent, 1);
			break;

		// Initialising changes only the text; the bar keeps whatever value it had.
		case 1:
			KMSSyncActivity.getStatusView(activity).setText(KMSSyncActivity.getStatusText(activity, R.string.str_sync_status_init));
			break;
		}
	}
}
