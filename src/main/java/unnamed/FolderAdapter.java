package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.SelectFolderActivity;

/**
 * Rows of the folder browser. Position 0 is the back row (the current folder, its back and scan
 * buttons, both disabled at root); the others map to item index position - 1: at root "/" and
 * the storage paths, elsewhere the folders, then the files. A tap on a row or its buttons does
 * what their confirm key does.
 */
public final class FolderAdapter extends BaseAdapter {
    private final SelectFolderActivity activity;

    public FolderAdapter(SelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        if (activity.atRoot)
            return 2 + SelectFolderActivity.getStoragePaths(activity).size();
        String[] files = SelectFolderActivity.getFiles(activity);
        return 1 + (activity.directories != null ? activity.directories.length : 0) + (files != null ? files.length : 0);
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (position == 0) {
            row = SelectFolderActivity.getInflater(activity).inflate(SelectFolderActivity.getBackItemLayout(activity), parent, false);
            ImageView back = (ImageView) row.findViewById(R.id.BackBtn);
            back.setImageResource(activity.atRoot ? SelectFolderActivity.getBackDisabledIcon(activity) : SelectFolderActivity.getBackIcon(activity));
            back.setEnabled(!activity.atRoot);
            back.setOnFocusChangeListener(SelectFolderActivity.getFocusListener(activity));
            row.findViewById(R.id.ScanBtn).setEnabled(!activity.atRoot);
            ((TextView) row.findViewById(R.id.TextView01)).setText(activity.currentPath);
            // The scan button scans the current folder; the row's keys then go to the back listener.
            SelectFolderActivity.attachScanKeys(activity, row);
            SelectFolderActivity.attachBackKeys(activity, row);
        } else {
            row = SelectFolderActivity.getInflater(activity).inflate(SelectFolderActivity.getItemLayout(activity), parent, false);
            int index = position - 1;
            String fileName = activity.atRoot ? null : activity.getFileName(index);
            int icon;
            if (activity.atRoot)
                icon = index == 0 ? SelectFolderActivity.getPhoneIcon(activity) : SelectFolderActivity.getCardIcon(activity);
            else
                icon = fileName != null ? SelectFolderActivity.getFileIcon(activity) : SelectFolderActivity.getFolderIcon(activity);
            ((ImageView) row.findViewById(R.id.ImageView01)).setImageResource(icon);
            ((TextView) row.findViewById(R.id.TextView01)).setText(fileName != null ? fileName : activity.getItemPath(index));
            SelectFolderActivity.attachScanKeys(activity, row);
        }
        // Taps go where the keys go: on the back row the row's taps go back too.
        View scanButton = row.findViewById(R.id.ScanBtn);
        ScanKeyListener scanTaps = new ScanKeyListener(activity, scanButton, row);
        scanButton.setOnClickListener(scanTaps);
        row.setOnClickListener(scanTaps);
        if (position == 0) {
            View back = row.findViewById(R.id.BackBtn);
            BackKeyListener backTaps = new BackKeyListener(activity, scanButton, back);
            back.setOnClickListener(backTaps);
            row.setOnClickListener(backTaps);
        }
        // The row takes focus too, so that its keys open the folder (or go back).
        row.setFocusable(true);
        row.setOnFocusChangeListener(activity);
        row.findViewById(R.id.ScanBtn).setOnFocusChangeListener(SelectFolderActivity.getFocusListener(activity));
        return row;
    }
}
