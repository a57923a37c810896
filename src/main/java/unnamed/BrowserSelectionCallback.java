/*
 * Callback run when the select-browser button of a DefaultBrowserItem is tapped.
 */
package unnamed;

public interface BrowserSelectionCallback {

    void onBrowserSelected();

}
