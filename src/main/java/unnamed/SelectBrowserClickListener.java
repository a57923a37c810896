/*
 * Forwards a tap on the select-browser button to the item's BrowserSelectionCallback and does
 * nothing when the item has no callback.
 */
package unnamed;

import android.view.View;

final class SelectBrowserClickListener implements View.OnClickListener {

    private DefaultBrowserItem item;

    SelectBrowserClickListener(DefaultBrowserItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (item.callback != null) {
            item.callback.onBrowserSelected();
        }
    }
}
