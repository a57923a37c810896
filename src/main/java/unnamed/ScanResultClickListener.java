/*
 * Click handler that closes the scan-result screen, possibly updating a setting before it closes.
 */
package unnamed;

import android.view.View;

import com.evvania.antivirus.gui.AvScanResultActivity;

public final class ScanResultClickListener
implements View.OnClickListener {
    private AvScanResultActivity activity;

    public ScanResultClickListener(AvScanResultActivity avScanResultActivity) {
        this.activity = avScanResultActivity;
    }

    public final void onClick(View view) {
        RateSettings rateSettings = (RateSettings)SettingsRegistry.getInstance().getSection(8);
        // Only when value 4 of settings section 8 is 1 does it set value 1 to true and save.
        // Otherwise nothing is written.
        if ((Integer)rateSettings.getValue(4) == 1) {
            rateSettings.setValue(1, true);
            rateSettings.save();
        }
        this.activity.finish();
    }
}
