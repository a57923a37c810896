package com.evvania.antivirus.gui;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.ScanFacade;
import unnamed.ScanResultClickListener;

/**
 * The counters of the last scan. Extras: SCAN_MODE, and com_evvania_scan_result_cancelled when
 * the user stopped it.
 */
public final class AvScanResultActivity extends KMSBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.av_scan_result, 0);
        boolean cancelled = getIntent().getBooleanExtra("com_evvania_scan_result_cancelled", false);
        ((TextView) findViewById(R.id.ScanResultCaption)).setText(
                cancelled ? R.string.str_av_scan_result_cancelled : R.string.str_av_scan_result_finished);
        ((TextView) findViewById(R.id.ScanResultText)).setText(String.format(getString(R.string.str_av_scan_result_counts),
                Integer.valueOf(ScanFacade.getScannedCount()), Integer.valueOf(ScanFacade.getThreatCount()),
                Integer.valueOf(ScanFacade.getDetectedCount()), Integer.valueOf(ScanFacade.getQuarantinedCount()),
                Integer.valueOf(ScanFacade.getUninstalledCount()), Integer.valueOf(ScanFacade.getFailedCount()),
                ScanFacade.formatElapsedTime()));
        findViewById(R.id.ScanResultCloseBtn).setOnClickListener(new ScanResultClickListener(this));
    }

    @Override
    protected int getHelpId() {
        return 0;
    }
}
