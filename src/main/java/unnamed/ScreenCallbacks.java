/*
 * Lifecycle and UI hooks a page implements: start, stop, refresh, activity results, menu
 * preparation and visibility changes.
 */
package unnamed;

import android.content.Intent;
import android.view.Menu;

public interface ScreenCallbacks {
    void onPageStart();
    void onPageStop();
    
    void onRefresh();
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onPrepareMenu(Menu menu);
    
    void onUserVisible(boolean ifVisible);
}
