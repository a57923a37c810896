/*
 * Opens the system default-browser settings when the launch button of a DefaultBrowserItem is
 * tapped.
 */
package unnamed;

import android.view.View;

final class LaunchDefaultClickListener implements View.OnClickListener {

    private DefaultBrowserItem item;

    LaunchDefaultClickListener(DefaultBrowserItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DeviceInfo.openDefaultBrowserSettings(item.context, null);
    }
}
