package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts the settings page of one group (PageFactoryB, or PageFactory on restricted devices) and
 * passes the host activity's and its own lifecycle on to that page.
 */
public final class SettingsDetailFragment extends Fragment implements ScreenCallbacks {
    private SettingsListFragment page;

    /**
     * The group number is kept in the arguments under "index", which getGroupIndex reads back.
     */
    public static SettingsDetailFragment newInstance(int group) {
        SettingsDetailFragment fragment = new SettingsDetailFragment();
        Bundle args = new Bundle();
        args.putInt("index", group);
        fragment.setArguments(args);
        return fragment;
    }

    public final int getGroupIndex() {
        return getArguments().getInt("index", 0);
    }

    /**
     * The page, or null until the view has been created.
     */
    public final SettingsListFragment getListFragment() {
        return page;
    }

    /**
     * True when the page consumed the back key.
     */
    public final boolean handleBackKey() {
        return page != null && page.isEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DeviceFeatures.isRestricted()) {
            page = PageFactory.create(inflater, getGroupIndex(), this);
        } else {
            page = PageFactoryB.create(inflater, getGroupIndex(), this);
        }
        return page.createView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (page != null) {
            page.trackScreen(hidden);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (page != null) {
            page.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every detail fragment gets the selection; only a visible page handles it.
        if (page != null && isVisible()) {
            return page.onMenuItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPageStart() {
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPageStop() {
        if (page != null) {
            page.onPause();
        }
    }

    /**
     * The host calls this as it stops.
     */
    @Override
    public void onRefresh() {
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    public void onUserVisible(boolean visible) {
        if (page != null) {
            page.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }
}
