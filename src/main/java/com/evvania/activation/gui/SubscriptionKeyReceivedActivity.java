/*
 * Displays license details after a key is received: the key, two dates formatted from the
 * license's time values, the days left, the device id and a type label. The label comes from the
 * license kind. For kinds 1 and 6 it also depends on a subscription-key flag in the settings
 * section. The activate button only closes the screen.
 */
package com.evvania.activation.gui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.LicenseStatus2;
import unnamed.SettingsRegistry;

public class SubscriptionKeyReceivedActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button activateButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.subscription_key_received, 0);
        TextView serialNumberView = (TextView) findViewById(R.id.lic_serial_number);
        TextView licenseTypeView = (TextView) findViewById(R.id.lic_type);
        TextView startDateView = (TextView) findViewById(R.id.lic_start_date);
        TextView expireDateView = (TextView) findViewById(R.id.lic_expire_date);
        TextView remainDaysView = (TextView) findViewById(R.id.lic_days);
        TextView deviceIdView = (TextView) findViewById(R.id.lic_device_id);
        LicenseStatus2 licenseStatus = ((KMSApplication) getApplication()).getFeatureFlags().getLicense();
        String userId = licenseStatus.getKey();
        long expireDate = licenseStatus.getExpiryTime();
        long startDate = licenseStatus.getRemainingTime();
        int remainDays = licenseStatus.getDaysLeft();
        int licenseType = licenseStatus.getKind();
        serialNumberView.setText(userId);
        // Flag 20 combines FORMAT_SHOW_DATE (16) and FORMAT_SHOW_YEAR (4), so the text shows a
        // date with its year and no time of day.
        startDateView.setText(DateUtils.formatDateTime(this, expireDate, 20));
        expireDateView.setText(DateUtils.formatDateTime(this, startDate, 20));
        remainDaysView.setText(Integer.toString(remainDays));
        deviceIdView.setText(DeviceInfo.getDeviceId(this));
        int licenseTypeStringResId;
        // Kinds 1 and 6 map to commercial, or to subscription when isSubscriptionKey is true. Kind
        // 2 maps to beta, 3 to trial and 4 to testing. Any other kind, for example 0 or 5, shows
        // the unknown label.
        switch (licenseType) {
            case 1:
            case 6:
                boolean isSubsciptionMode = ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isSubscriptionKey();
                licenseTypeStringResId = R.string.str_license_type_commercial;
                // The commercial id is assigned first and overwritten only in subscription mode,
                // so both paths leave the variable set before setText.
                if (isSubsciptionMode) {
                    licenseTypeStringResId = R.string.str_license_type_subscription;
                    break;
                }
                break;
            case 2:
                licenseTypeStringResId = R.string.str_license_type_beta;
                break;
            case 3:
                licenseTypeStringResId = R.string.str_license_type_trial;
                break;
            case 4:
                licenseTypeStringResId = R.string.str_license_type_testing;
                break;
            default:
                licenseTypeStringResId = R.string.str_license_type_unknown;
                break;
        }
        licenseTypeView.setText(licenseTypeStringResId);
        this.activateButton = (Button) findViewById(R.id.activate_button);
        this.activateButton.setOnClickListener(this);
    }

    @Override
    public final boolean isReady() {
        // Always reports false to the base class.
        return false;
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    public void onClick(View v) {
        // Clicks from any view other than the activate button are ignored.
        if (v != this.activateButton) {
            return;
        }
        finish();
    }
}
