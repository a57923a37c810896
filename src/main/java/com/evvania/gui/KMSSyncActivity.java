/*
 * Runs a sync dialog. onCreate asks KMSApplication to schedule a scan and attaches one
 * SyncStatusHandler, which drives the UI back through the static accessors: status text, progress
 * bar, result and retry. Two flags record which application registration is live: bound for the
 * flag handler and listening for the status handler. unregisterAll detaches whichever is set, both
 * on close and on destroy. The title follows inProgress, then succeeded; these start as true and
 * false.
 */
package com.evvania.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.DeviceFeatures;
import unnamed.SyncStatusHandler;

public class KMSSyncActivity extends KMSBaseActivity implements View.OnClickListener
{
    // Accessors used by the sync status handler.
    public static TextView getStatusView(final KMSSyncActivity kmsSyncActivity) {
        return kmsSyncActivity.statusView;
    }
    
    /**
     * Builds the status line by inserting the string for resource id n into the status title
     * format.
     */
    public static String getStatusText(final KMSSyncActivity kmsSyncActivity, final int n) {
        return kmsSyncActivity.formatStatus(n);
    }
    
    /**
     * Always clears inProgress whatever the argument and returns false, so the next updateTitle
     * shows the ok or bad title.
     */
    public static boolean clearInProgress(final KMSSyncActivity kmsSyncActivity, final boolean b) {
        kmsSyncActivity.inProgress = false;
        return false;
    }
    
    public static ProgressBar getProgressBar(final KMSSyncActivity kmsSyncActivity) {
        return kmsSyncActivity.progressBar;
    }
    
    public static void deliverResult(final KMSSyncActivity kmsSyncActivity, final boolean b) {
        kmsSyncActivity.showResult(b);
    }
    
    public static void requestRetry(final KMSSyncActivity kmsSyncActivity) {
        kmsSyncActivity.retrySync();
    }
    
    /**
     * One instance serves both registrations, so every attach and detach call must pass this same
     * object.
     */
    private Handler syncHandler;
    public boolean bound;
    private boolean listening;
    private ProgressBar progressBar;
    private boolean inProgress;
    private boolean succeeded;
    private TextView titleView;
    private TextView statusView;
    private Button closeButton;
    
    @Override
    public void onClick(final View view) {
        // Only the close button is registered with this listener. Both registrations are dropped
        // before finishing so the application stops delivering updates to this activity.
        if (view == closeButton) {
            this.unregisterAll();
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        this.initLayout((DeviceFeatures.isRestricted() ? R.layout.sync : R.layout.sync_kts), 0);
        this.setBottomBarVisible(false);
        this.initViews();
        this.updateTitle();
        this.startSync();
    }
    
    @Override
    protected final int getHelpId() {
        return 0;
    }
    
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only request code 1 is handled. Any non-zero result code, such as RESULT_OK (-1), starts
        // a retry, while 0 (RESULT_CANCELED) shows a failed result.
        if (n == 1) {
            if (n2 != 0) {
                this.retrySync();
            }
            else {
                this.showResult(false);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        this.unregisterAll();
        super.onDestroy();
    }
    
    private void setBottomBarVisible(final boolean b) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.findViewById(R.id.LinearLayout05).setVisibility(b ? 0 : 8);
    }
    
    private String formatStatus(final int n) {
        return String.format(this.getString(R.string.str_sync_dial_sync_status_title), this.getString(n));
    }
    
    private void initViews() {
        (this.closeButton = (Button)this.findViewById(R.id.Button01)).setOnClickListener(this);
        this.titleView = (TextView)this.findViewById(R.id.title1);
        (this.statusView = (TextView)this.findViewById(R.id.sync_status)).setText(R.string.str_sync_dial_sync_status_title);
        (this.progressBar = (ProgressBar)this.findViewById(R.id.updater_progress)).setMax(100);
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Full-width window; setAttributes is needed to apply the changed params.
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        window.setAttributes(attributes);
    }
    
    private void startSync() {
        final KMSApplication kmsApplication = (KMSApplication)this.getApplication();
        // The scan is scheduled before the handler attaches. bound is set only afterwards so
        // unregisterAll knows the flag handler needs detaching.
        kmsApplication.scheduleScanOperation(kmsApplication, true);
        kmsApplication.attachFlagHandler(this.syncHandler);
        this.bound = true;
    }
    
    private void retrySync() {
        // Drops the flag registration first, so during a retry the handler is attached only for
        // status updates; listening keeps whatever attachStatusHandler returns.
        if (this.bound) {
            this.unregisterUpdateListener();
        }
        final KMSApplication kmsApplication = (KMSApplication)this.getApplication();
        kmsApplication.runBackgroundOperation(true);
        this.listening = kmsApplication.attachStatusHandler(this.syncHandler);
    }
    
    private void showResult(final boolean succeeded) {
        this.succeeded = succeeded;
        this.setBottomBarVisible(true);
        this.updateTitle();
        ((ImageView)this.findViewById(R.id.ImageView01)).setImageResource(R.drawable.ico_update_complete_30);
        // 4 is View.INVISIBLE: on failure the bar is hidden but keeps its space. The completion
        // icon is set in both cases.
        if (!succeeded) {
            this.progressBar.setVisibility(4);
        }
    }
    
    private void updateTitle() {
        // inProgress takes priority: until clearInProgress runs, the title stays on the
        // in-progress text even if succeeded is true.
        if (this.inProgress) {
            this.titleView.setText(R.string.str_sync_dial_title_inprogress);
        }
        else if (this.succeeded) {
            this.titleView.setText(R.string.str_sync_dial_title_ok);
        }
        else {
            this.titleView.setText(R.string.str_sync_dial_title_bad);
        }
    }
    
    private void unregisterAll() {
        if (this.bound) {
            this.unregisterUpdateListener();
        }
        if (this.listening) {
            this.unregisterStatusListener();
        }
    }
    
    private void unregisterUpdateListener() {
        ((KMSApplication)this.getApplication()).detachFlagHandler(this.syncHandler);
        this.bound = false;
    }
    
    private void unregisterStatusListener() {
        ((KMSApplication)this.getApplication()).detachStatusHandler(this.syncHandler);
        this.listening = false;
    }
    
    /**
     * Starting in progress makes the first title the in-progress text. The handler is created here
     * so it exists before startSync attaches it.
     */
    public KMSSyncActivity() {
        this.inProgress = true;
        this.succeeded = false;
        this.syncHandler = new SyncStatusHandler(this);
        this.listening = false;
        this.bound = false;
    }
}
