package com.evvania.antivirus.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AntivirusController;
import unnamed.CountTextUpdater;
import unnamed.ProgressMaxUpdater;
import unnamed.ProgressUpdater;
import unnamed.ScanFacade;
import unnamed.ScanFilesDialogListener;
import unnamed.ScanProgressListener;
import unnamed.ScanToggleListener;
import unnamed.ShowDialogListener;
import unnamed.StatusTextUpdater;

/**
 * The on-demand scan screen. Extras: SCAN_MODE (2 full scan, the default; 4 running apps; 1 a
 * folder) and SCAN_PATH (the folder; "/" by default). The start button asks first (dialog 1);
 * progress, counts and the current object follow the scan until it ends. Back stops a running
 * scan, which then ends on the result screen as cancelled.
 */
public final class AvScanFilesActivity extends KMSBaseActivity implements ScanProgressListener {
    public static final String EXTRA_SCAN_MODE = "SCAN_MODE";
    public static final String EXTRA_SCAN_PATH = "SCAN_PATH";

    private ProgressBar progressBar;
    private TextView countText;
    private TextView statusText;
    private Button pauseButton;
    private boolean progressMaxReady = false;
    private int scanMode;
    private String scanPath;

    public static ProgressBar getProgressBar(AvScanFilesActivity activity) {
        return activity.progressBar;
    }

    public static TextView getCountTextView(AvScanFilesActivity activity) {
        return activity.countText;
    }

    public static TextView getStatusTextView(AvScanFilesActivity activity) {
        return activity.statusText;
    }

    public static boolean isProgressMaxReady(AvScanFilesActivity activity) {
        return activity.progressMaxReady;
    }

    public static void setProgressMaxReady(AvScanFilesActivity activity, boolean ready) {
        activity.progressMaxReady = ready;
    }

    public static void setPaused(AvScanFilesActivity activity, boolean paused) {
        activity.pauseButton.setText(paused ? R.string.str_av_scan_resume : R.string.str_av_scan_pause);
    }

    /**
     * Starts the scan unless one is running already.
     */
    public static void startScan(AvScanFilesActivity activity) {
        if (ScanFacade.isRunning()) return;
        activity.progressMaxReady = false;
        ScanFacade.startScan(AntivirusController.getScanner(), activity.scanMode, activity.scanPath, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_SCAN_PATH);
        scanPath = path != null ? path : "/";
        scanMode = getIntent().getIntExtra(EXTRA_SCAN_MODE, path != null ? 1 : 2);
        initLayout(R.layout.av_scan_files, 0);
        progressBar = (ProgressBar) findViewById(R.id.ScanProgressBar);
        countText = (TextView) findViewById(R.id.ScanCountText);
        statusText = (TextView) findViewById(R.id.ScanStatusText);
        pauseButton = (Button) findViewById(R.id.ScanPauseBtn);
        pauseButton.setOnClickListener(new ScanToggleListener(this));
        findViewById(R.id.ScanStartBtn).setOnClickListener(new ShowDialogListener(this));
        ScanFacade.addListener(this);
    }

    @Override
    protected void onDestroy() {
        ScanFacade.removeListener(this);
        super.onDestroy();
    }

    /**
     * A paused scan is woken so that it sees the cancel at its next event.
     */
    @Override
    public void onBackPressed() {
        if (!ScanFacade.isRunning()) {
            super.onBackPressed();
            return;
        }
        ScanFacade.cancel();
        ScanFacade.resume();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id != 1) return super.onCreateDialog(id);
        ScanFilesDialogListener listener = new ScanFilesDialogListener(this);
        return new AlertDialog.Builder(this).setMessage(R.string.str_av_scan_confirm)
                .setPositiveButton(R.string.str_av_scan_confirm_yes, listener)
                .setNegativeButton(R.string.str_av_scan_confirm_no, listener).create();
    }

    @Override
    protected int getHelpId() {
        return R.raw.kts_avscansettings;
    }

    @Override
    public final void onReset() {
        runOnUiThread(new CountTextUpdater(this, 0));
    }

    @Override
    public final void onTotalChanged(int total) {
        runOnUiThread(new ProgressMaxUpdater(this, total));
    }

    @Override
    public final void onProgressUpdate(int progress) {
        runOnUiThread(new ProgressUpdater(this, progress));
    }

    @Override
    public final void onStatusText(String text) {
        runOnUiThread(new StatusTextUpdater(this, text));
    }

    @Override
    public final void onCountChanged(int count) {
        runOnUiThread(new CountTextUpdater(this, count));
    }

    /**
     * The result screen opens on its own; this one closes.
     */
    @Override
    public final void onScanFinished() {
        finish();
    }
}
