/*
 * Opens the web portal with the page's context, using the value returned by the page's
 * updateCheckStates on each click.
 */
package unnamed;

import android.view.View;

final class WebPortalClickListener implements View.OnClickListener {

    private WebPortalSettingsPage page;

    WebPortalClickListener(WebPortalSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        DeviceInfo.openPortal(page.context, page.updateCheckStates());
    }
}
