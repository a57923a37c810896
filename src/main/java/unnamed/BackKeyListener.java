package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evvania.gui.SelectFolderActivity;

/**
 * Keys and taps of the back row: the confirm key or a tap on the back button or the row goes up a
 * folder. From "/" or a storage root it goes back to the root list.
 */
public final class BackKeyListener implements View.OnKeyListener, View.OnClickListener {
    private final SelectFolderActivity activity;

    public BackKeyListener(SelectFolderActivity activity, View scanButton, View backButton) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (activity.atRoot || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER))
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            onClick(v);
        return true;
    }

    @Override
    public final void onClick(View v) {
        if (activity.atRoot)
            return;
        String path = activity.currentPath;
        String parent = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
        if (path.equals("/") || SelectFolderActivity.getStoragePaths(activity).contains(path.substring(0, path.length() - 1))) {
            activity.atRoot = true;
            parent = null;
        }
        SelectFolderActivity.openFolder(activity, parent);
        SelectFolderActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
