package unnamed;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.gui.SelectFolderActivity;

/**
 * Keys and taps of a folder row. The confirm key or a tap on the scan button starts a scan of the
 * row's folder or file; on the row itself it opens the row's folder (a file row is scanned
 * instead).
 */
public final class ScanKeyListener implements View.OnKeyListener, View.OnClickListener {
    private final SelectFolderActivity activity;
    private final View scanButton;
    private final View row;

    public ScanKeyListener(SelectFolderActivity activity, View scanButton, View row) {
        this.activity = activity;
        this.scanButton = scanButton;
        this.row = row;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            onClick(v);
        return true;
    }

    @Override
    public final void onClick(View v) {
        // Adapter position 0 is the back row, which stands for the current folder.
        int index = activity.getListView().getPositionForView(row) - 1;
        String fileName = index < 0 || activity.atRoot ? null : activity.getFileName(index);
        String path;
        if (index < 0)
            path = activity.currentPath;
        else if (fileName != null)
            path = activity.currentPath + fileName;
        else if (activity.atRoot)
            path = activity.getItemPath(index);
        else
            path = activity.currentPath + activity.getItemPath(index) + "/";
        if (v == scanButton || fileName != null) {
            Intent intent = new Intent(activity, AvScanFilesActivity.class);
            intent.putExtra(AvScanFilesActivity.EXTRA_SCAN_PATH, path);
            activity.startActivity(intent);
        } else {
            activity.atRoot = false;
            SelectFolderActivity.openFolder(activity, path);
            SelectFolderActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
