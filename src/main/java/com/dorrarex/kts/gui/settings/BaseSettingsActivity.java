/*
 * Forwards activity lifecycle, window-focus and context-menu events to an optional ScreenCallbacks
 * listener, and lets an optional Togglable consume the back key. Both are set from outside
 * (SettingsGroupsFragment sets each of them) and stay null until then, so every forward is guarded
 * by a null check. selectItem goes through the groups fragment in R.id.titles to the current
 * group's list fragment and opens a dialog there.
 */
package com.dorrarex.kts.gui.settings;

import android.view.KeyEvent;
import android.view.Menu;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.KMSBaseFragmentActivity;

import unnamed.ScreenCallbacks;
import unnamed.SettingsListFragment;
import unnamed.Togglable;

public class BaseSettingsActivity extends KMSBaseFragmentActivity {

    @Override
    protected void onPause() {
        // Pause is reported to the listener as onPageStop before the superclass runs; onResume
        // mirrors this with onPageStart.
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onPageStop();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onPageStart();
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stop is passed on as onRefresh, not as a separate stop callback.
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onRefresh();
        }

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onUserVisible(hasFocus);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, as SettingsGroupsFragment
     * does each time it shows another group.
     */
    public final void setLifecycleListener(ScreenCallbacks lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public final void setBackKeyHandler(Togglable backKeyHandler) {
        this.backKeyHandler = backKeyHandler;
    }

    /**
     * Because of short-circuit evaluation, the handler's isEnabled runs only for KEYCODE_BACK,
     * which matters because that call can itself switch the shown group.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the handler reports it as handled
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.backKeyHandler != null) && (this.backKeyHandler.isEnabled())) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        if (this.lifecycleListener != null) {
            this.lifecycleListener.onPrepareMenu(menu);
        }
        super.onContextMenuClosed(menu);
    }

    /**
     * Requires a SettingsGroupsFragment in R.id.titles with a current fragment already chosen;
     * otherwise the cast or the call chain throws.
     */
    public final void selectItem(int option){
        SettingsGroupsFragment groups = (SettingsGroupsFragment)this.getSupportFragmentManager().findFragmentById(R.id.titles);
        SettingsListFragment list = groups.getCurrentFragment().getListFragment();
        if(list != null){
            list.showDialog(option);
        }
    }

    private ScreenCallbacks lifecycleListener;
    private Togglable backKeyHandler;
}
