package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Continue button of the reset-default dialog: reports the dialog type to the callback, then opens
 * the system settings of the current default browser, where its default can be cleared.
 */
final class ResetDefaultClickListener implements DialogInterface.OnClickListener {
    private BrowserState browserState;
    private DefaultAppCallback callback;
    private int type;
    private Context context;

    ResetDefaultClickListener(BrowserState browserState, DefaultAppCallback callback, int type, Context context) {
        this.browserState = browserState;
        this.callback = callback;
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onSelected(type);
        }
        try {
            DeviceInfo.openDefaultBrowserSettings(context, browserState.selectedPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
