package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class LicenseStatusViews {
    /**
     * Restricted devices get the expired banner; others get the main status layout.
     */
    public static void updateLicenseViews(Activity activity, View root, LicenseStatus2 license) {
        if (DeviceFeatures.isRestricted()) {
            updateExpiredBanner(activity, root, license);
        } else {
            updateLicenseStatusLayout(activity, root, license);
        }
    }

    private static void updateExpiredBanner(Activity context, View root, LicenseStatus2 licenseStatus) {
        View licenseExpiredPanel = root.findViewById(R.id.license_expired);
        if (licenseStatus.isExpired()) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            licenseExpiredPanel.setVisibility(0);
            TextView expiredTitle = (TextView) root.findViewById(R.id.license_expired_title);
            root.findViewById(R.id.license_expired_subtitle).setVisibility(8);
            // A recoverable market error offers a retry; otherwise the user is sent to reinstall.
            if (canRetryValidation()) {
                expiredTitle.setText(R.string.str_license_validation_failed_retry);
                setupRenewButton(context, licenseExpiredPanel, R.string.str_main_screen_retry_validation, R.id.LicenseRenewButton01);
                return;
            }
            expiredTitle.setText(R.string.str_license_validation_failed_reinstall);
            setupRenewButton(context, licenseExpiredPanel, R.string.str_main_screen_reinstall_app_button, R.id.LicenseRenewButton01);
            return;
        }
        // Hidden when the license is not expired.
        licenseExpiredPanel.findViewById(R.id.license_expired).setVisibility(8);
    }

    private static void updateLicenseStatusLayout(Activity context, View root, LicenseStatus2 licenseStatus) {
        View v = root.findViewById(R.id.licenseStatusLayout);
        TextView infoText = (TextView) v.findViewById(R.id.licenseInfoText);
        if (licenseStatus.isExpired()) {
            v.setVisibility(0);
            if (canRetryValidation()) {
                infoText.setText(R.string.str_license_validation_failed_retry);
                setupRenewButton(context, v, R.string.str_main_screen_retry_validation, R.id.btnRenewLicense);
                return;
            }
            infoText.setText(R.string.str_license_validation_failed_reinstall);
            setupRenewButton(context, v, R.string.str_main_screen_reinstall_app_button, R.id.btnRenewLicense);
            return;
        }
        // Hidden when the license is not expired.
        v.setVisibility(8);
    }

    private static boolean canRetryValidation() {
        return ((MarketLicenseSettings) SettingsRegistry.getInstance().getSection(21)).isMarketRecoverableError();
    }

    private static void setupRenewButton(Activity context, View root, int btnTextId, int viewId) {
        Button renewButton = (Button) root.findViewById(viewId);
        renewButton.setText(btnTextId);
        // canRetryValidation is read again here, so the label and the listener come from separate
        // reads of the same setting.
        if (canRetryValidation()) {
            renewButton.setOnClickListener(new RetryValidationListener(context));
        } else {
            renewButton.setOnClickListener(new MarketLinkListener(context));
        }
    }
}
