package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a progress dialog with the given title while the callbacks' work runs on a worker thread.
 * Each start opens a new dialog and a new thread, so one task can be started again.
 */
public final class ProgressTask implements DialogInterface.OnDismissListener {
    private final Context context;
    private final PageCallbacks callbacks;
    private final int style;
    private final String title;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param style progress dialog style, ProgressDialog.STYLE_SPINNER (0) or STYLE_HORIZONTAL (1).
     */
    public ProgressTask(Context context, PageCallbacks callbacks, int style, String title) {
        this.context = context;
        this.callbacks = callbacks;
        this.style = style;
        this.title = title;
    }

    /**
     * Must be called on the UI thread.
     */
    public final void start() {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(style);
        dialog.setMessage(title);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(dialog);
            }
        }).start();
    }

    private void execute(final ProgressDialog shown) {
        final int progress = callbacks.execute();
        callbacks.onComplete();
        handler.post(new Runnable() {
            @Override
            public void run() {
                shown.setProgress(progress);
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        });
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        callbacks.onCancelled();
    }
}
