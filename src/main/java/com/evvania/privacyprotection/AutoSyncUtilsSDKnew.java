package com.evvania.privacyprotection;

import android.content.ContentResolver;
import android.content.Context;

import unnamed.AutoSyncController;

/**
 * Account auto-sync switch through ContentResolver's master sync setting (Android 2.0 and later).
 */
public class AutoSyncUtilsSDKnew extends AutoSyncController {

    public AutoSyncUtilsSDKnew() {
    }

    @Override
    public boolean getCurrentAutoSyncState(Context ctx) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    @Override
    public void toggleAutoSync(Context ctx, boolean isEnabled) {
        ContentResolver.setMasterSyncAutomatically(isEnabled);
    }
}
