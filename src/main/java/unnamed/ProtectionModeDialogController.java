package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.dorrarex.kts.R;

/**
 * Shows the protection-mode picker. Entering or leaving mode 2 starts or stops the monitor in a
 * progress task.
 */
public final class ProtectionModeDialogController implements PageCallbacks {
    ProtectionModeListener listener;
    boolean notifyEnabled;
    private Context context;
    boolean busy = false;
    private volatile boolean loading = false;
    private ProgressTask loadingTask;

    public ProtectionModeDialogController(Context context, ProtectionModeListener listener, boolean notifyEnabled) {
        this.context = context;
        this.listener = listener;
        this.notifyEnabled = notifyEnabled;
    }

    public final Dialog createDialog() {
        // Items are listed in reverse mode order, so the checked index is 2 - mode: mode 2 is item
        // 0 and mode 0 is item 2.
        return new AlertDialogBuilder(context).setTitle(R.string.str_select_protection_mode_dialog_title).setNegativeButton(R.string.str_select_protection_mode_dialog_btn_cancel, new CancelClickListener(this)).setItems(R.array.select_protection_mode_dialog_titles, R.array.select_protection_mode_dialog_subtitles, 2 - DeviceInfo.getProtectionMode(), new ModeSelectionListener(this)).create();
    }

    /**
     * busy stays true until onCancelled clears it, and ModeSelectionListener ignores picks while
     * it is set. The message depends on whether the monitor is being loaded or unloaded.
     */
    final void startLoading(boolean isStartLoad) {
        if (listener != null) {
            listener.onLoadingStarted();
        }
        busy = true;
        loading = isStartLoad;
        String message = isStartLoad ? context.getString(R.string.str_av_monitor_loading) : context.getString(R.string.str_av_monitor_unloading);
        loadingTask = new ProgressTask(context, this, 0, message);
        loadingTask.start();
    }

    @Override
    public final int execute() {
        if (loading) {
            AntivirusController.startMonitor();
        } else {
            AntivirusController.stopMonitor();
        }
        return 100;
    }

    @Override
    public final void onComplete() {
        boolean isMonitorOn = AntivirusController.isMonitorActive();
        if (DeviceInfo.getProtectionMode() == 2 && !isMonitorOn) {
            DeviceInfo.setProtectionMode(1);
        }
    }

    @Override
    public final void onCancelled() {
        busy = false;
        if (listener != null) {
            listener.onModeChanged(DeviceInfo.getProtectionMode());
        }
    }
}
