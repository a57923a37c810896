package com.evvania.antivirus.gui;

import com.evvania.gui.SelectFolderActivity;

/**
 * Picks the folder for a folder scan.
 */
public final class AvSelectFolderActivity extends SelectFolderActivity {

    @Override
    public int getTrackingId() {
        return 0;
    }

    /**
     * SelectFolderActivity picks its layout itself, by edition.
     */
    @Override
    public void setLayoutId(int layoutId) {
    }

    @Override
    protected int getHelpId() {
        return 0;
    }
}
