package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dorrarex.kts.R;
import com.evvania.updater.gui.UpdateActivity;

/**
 * Shows the bases update events of UpdateTask in UpdateActivity: what 1 the server, what 4 the
 * result (then the completed view), what 5 the progress in percent.
 */
public final class UpdateHandler extends Handler {
    private UpdateActivity activity;

    public UpdateHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            UpdateActivity.getServerText(activity).setText(msg.getData().getString("serverAddress"));
            break;
        case 4: {
            int result = msg.getData().getInt("result");
            // As in the reports: a low byte of 0 is success, 1 means the bases were already new.
            boolean success = (result & 0xFF) == 0 || result == 1;
            String text;
            if ((result & 0xFF) == 0) {
                text = activity.getString(R.string.av2_update_result_ok);
            } else if (result == 1) {
                text = activity.getString(R.string.av2_update_result_nothing_new);
            } else if (result == 2) {
                text = activity.getString(R.string.av2_update_result_cancelled);
            } else {
                text = activity.getString(R.string.av2_update_result_error, Integer.valueOf(result & 0xFF));
            }
            UpdateActivity.getResultText(activity).setText(text);
            UpdateActivity.setDownloading(activity, false);
            UpdateActivity.completeUpdate(activity, success);
            break;
        }
        case 5:
            UpdateActivity.getProgressBar(activity).setProgress(msg.getData().getInt("result"));
            break;
        default:
            break;
        }
    }
}
