/*
 * Base screen for picking a folder. It lists a root view made of "/" plus each storage path, or,
 * once a folder is opened, that folder's sorted subdirectories and files as returned by
 * FsExplorer. Subclasses supply getTrackingId and setLayoutId. The adapter and the key and focus
 * listeners work on the activity through the static accessors and the public fields directories,
 * currentPath and atRoot. onCreate picks one of two sets of layouts and icons and builds the
 * storage and exclusion lists; each later gain of window focus reloads the current folder.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.norsavia.shared.FsExplorer;
import com.norsavia.shared.SdkUtils;
import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BackKeyListener;
import unnamed.DeviceFeatures;
import unnamed.ExplorerConfig;
import unnamed.FolderAdapter;
import unnamed.FolderFocusListener;
import unnamed.ScanKeyListener;

public abstract class SelectFolderActivity extends KMSBaseListActivity implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener
{
    public abstract int getTrackingId();

    public abstract void setLayoutId(final int p0);

    public boolean applyHelpContext()
    {
        return true;
    }

    /**
     * Sorted subdirectory paths of currentPath, or null when the explorer returns none; at
     * non-root positions getItemPath returns these entries directly.
     */
    public String[] directories;

    public String currentPath;
    /**
     * Chooses between the root list and folder contents in getItemPath and getFileName; within
     * this class it is only set, to true, in onCreate.
     */
    public boolean atRoot;
    private String[] files;
    private String[] excludedPaths;
    private ArrayList storagePaths;
    private int backItemLayout;
    private int itemLayout;
    private int backDisabledIcon;
    private int backIcon;
    private int phoneIcon;
    private int cardIcon;
    private int folderIcon;
    private int fileIcon;

    private LayoutInflater inflater;
    private FolderAdapter adapter;
    private FolderFocusListener focusListener;
    /**
     * Becomes false after the first onWindowFocusChanged, so the initial focus gain does not
     * trigger a reload.
     */
    private boolean initialFocusPending;

    public SelectFolderActivity()
    {
        this.focusListener = new FolderFocusListener(this);
        this.initialFocusPending = true;
    }

    // Accessors used by the adapter and key/focus listeners.
    public static FolderFocusListener getFocusListener(final SelectFolderActivity activity)
    {
        return activity.focusListener;
    }

    public static void attachBackKeys(final SelectFolderActivity activity, final View v)
    {
        activity.bindBackKeys(v);
    }

    public static void openFolder(final SelectFolderActivity activity, final String path)
    {
        activity.loadFolder(path);
    }

    public static ArrayList getStoragePaths(final SelectFolderActivity activity)
    {
        return activity.storagePaths;
    }

    public static void attachScanKeys(final SelectFolderActivity activity, final View v)
    {
        activity.bindScanKeys(v);
    }

    public static String[] getFiles(final SelectFolderActivity activity)
    {
        return activity.files;
    }

    public static int getBackItemLayout(final SelectFolderActivity activity)
    {
        return activity.backItemLayout;
    }

    public static LayoutInflater getInflater(final SelectFolderActivity activity)
    {
        return activity.inflater;
    }

    public static int getBackDisabledIcon(final SelectFolderActivity activity)
    {
        return activity.backDisabledIcon;
    }

    public static int getBackIcon(final SelectFolderActivity activity)
    {
        return activity.backIcon;
    }

    public static int getItemLayout(final SelectFolderActivity activity)
    {
        return activity.itemLayout;
    }

    public static int getPhoneIcon(final SelectFolderActivity activity)
    {
        return activity.phoneIcon;
    }

    public static int getCardIcon(final SelectFolderActivity activity)
    {
        return activity.cardIcon;
    }

    public static int getFolderIcon(final SelectFolderActivity activity)
    {
        return activity.folderIcon;
    }

    public static int getFileIcon(final SelectFolderActivity activity)
    {
        return activity.fileIcon;
    }

    public static FolderAdapter getAdapter(final SelectFolderActivity activity)
    {
        return activity.adapter;
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        // Each branch must set every layout and icon field, because the adapter reads them through
        // the getters; the branches differ only in which resource set they use.
        if (DeviceFeatures.isRestricted())
        {
            initLayout(R.layout.kms_select_folder, R.id.linearLayoutBkg);
            backItemLayout = R.layout.kms_select_folder_backitem;
            itemLayout = R.layout.kms_select_folder_item;
            backDisabledIcon = R.drawable.kms_ico_hard_back_disabled_30;
            backIcon = R.drawable.kms_ico_hard_back_30;
            phoneIcon = R.drawable.kms_ico_phone_30;
            cardIcon = R.drawable.kms_ico_card_30;
            folderIcon = R.drawable.kms_ico_folder_30;
            fileIcon = R.drawable.kms_ico_file_30;
        }
        else
        {
            initLayout(R.layout.kts_select_folder, R.id.linearLayoutBkg);
            backItemLayout = R.layout.kts_select_folder_backitem;
            itemLayout = R.layout.kts_select_folder_item;
            backDisabledIcon = R.drawable.kts_ico_hard_back_disabled_30;
            backIcon = R.drawable.kts_ico_hard_back_30;
            phoneIcon = R.drawable.kts_ico_phone_30;
            cardIcon = R.drawable.kts_ico_card_30;
            folderIcon = R.drawable.kts_ico_folder_30;
            fileIcon = R.drawable.kts_ico_file_30;
        }
        // Letting items take focus allows the row buttons ScanBtn and BackBtn to receive focus and
        // key events.
        this.getListView().setItemsCanFocus(true);
        this.getListView().setOnItemSelectedListener( this );
        this.inflater = (LayoutInflater) this.getSystemService("layout_inflater");
        this.adapter = new FolderAdapter(this);
        this.setListAdapter(this.adapter);
        ((TextView)this.findViewById(R.id.ViewCaption)).setText( R.string.str_av_select_folder_title );
        this.atRoot = true;
        // Storage paths are loaded before buildExcludedPaths because the exclusion list includes
        // every storage path.
        this.storagePaths = SdkUtils.getStoragePaths(false);
        this.excludedPaths = this.buildExcludedPaths();
    }

    private void loadFolder(final String currentPath)
    {
        // currentPath is stored even when null; the early return then leaves directories and files
        // from the previous load in place.
        this.currentPath = currentPath;
        if (this.currentPath == null) {
            return;
        }

        final FsExplorer service = FsExplorer.create(new ExplorerConfig(), KMSApplication.getSeparateProcessInfo());
        boolean inStorage = false;
        // A path counts as inside storage when any storage path is a string prefix of it; e.g.
        // with /mnt/sdcard as storage, /mnt/sdcard/DCIM matches. Outside storage, the exclusion
        // list is passed to explore.
        for (final Object path : this.storagePaths) {
            if (this.currentPath.startsWith((String) path)) {
                inStorage = true;
                break;
            }
        }

        // Storage roots are listed without exclusions
        if (inStorage)
            service.explore(currentPath, null, false );
        else
            service.explore(currentPath, this.excludedPaths, false );

        // A null array is left unsorted. Sorting fixes the order that list positions rely on.
        this.directories = service.getDirectories();
        this.files = service.getFiles();
        if (this.directories != null)
            Arrays.sort(this.directories);
        if (this.files != null)
            Arrays.sort(this.files);
    }

    public final String getFileName(final int n) {
        // Positions count directories first and then files: with 3 directories, position 5 gives
        // files[2]. The result is null at root, for a directory position (negative i) or when
        // there are no files.
        final int i = n - (this.directories == null ? 0 : this.directories.length);
        if (! this.atRoot && i >= 0 && this.files != null)
            return this.files[i];
        return null;
    }

    private void bindScanKeys(final View v)
    {
        // One listener goes on both the scan button and the row, so keys reach it whichever of
        // them has focus.
        final View scanButton = v.findViewById( R.id.ScanBtn );
        final ScanKeyListener onKeyListener = new ScanKeyListener(this, scanButton, v);
        scanButton.setOnKeyListener(onKeyListener);
        v.setOnKeyListener(onKeyListener);
    }

    private void bindBackKeys(final View v) {
        final View scanButton = v.findViewById(R.id.ScanBtn);
        final View backButton = v.findViewById(R.id.BackBtn);
        // The listener gets both the scan and back buttons but is set only on the back button and
        // the row.
        final BackKeyListener onKeyListener = new BackKeyListener(this, scanButton, backButton);
        backButton.setOnKeyListener(onKeyListener);
        v.setOnKeyListener(onKeyListener);
    }

    public final String getItemPath(final int i) {
        // At root, position 0 is "/" and position i is storage path i-1 plus a slash; e.g. with
        // storage [/mnt/sdcard], position 1 gives "/mnt/sdcard/". Elsewhere positions index
        // directories directly.
        if (this.atRoot) {
            if (i == 0)
                return "/";
            return this.storagePaths.get(i - 1) + "/";
        } else {
            return this.directories[i];
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus)
    {
        // Later focus gains reload the folder and refresh the list. The flag is cleared whether
        // focus was gained or lost.
        if (hasWindowFocus && !this.initialFocusPending) {
            this.loadFolder(this.currentPath);
            this.adapter.notifyDataSetChanged();
        }
        this.initialFocusPending = false;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onFocusChange(final View v, final boolean b)
    {
        // Clears the selection that onItemSelected set on the row's TextView01 once the row loses
        // focus; rows without that view are ignored.
        if (!b) {
            final TextView textView = (TextView)v.findViewById(R.id.TextView01);
            if (textView != null) {
                textView.setSelected(false);
            }
        }
    }

    private String[] buildExcludedPaths() {
        // The fixed system paths come first, followed by every storage path.
        final String[] builtInPaths = { "/sys", "/proc", "/dev", "/debug", "/mnt/debugfs" };
        final ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(builtInPaths));
        list.addAll( this.storagePaths );
        return list.toArray(new String[list.size()]);
    }
    
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Marks the newly selected row's TextView01 as selected; onFocusChange clears it again.
        final TextView textView = (TextView)arg1.findViewById(R.id.TextView01);
        if (textView != null) {
            textView.setSelected(true);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
