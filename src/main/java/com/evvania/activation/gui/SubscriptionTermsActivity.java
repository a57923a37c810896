/*
 * Shows terms text from the intent's "termsText" extra. If airplane mode is on when activate is
 * pressed, it opens the internet-connection screen instead. Otherwise it records acceptance and
 * turns subscription on in the settings section, refreshes the feature flags and returns
 * RESULT_OK. The admin setting is applied only for non-subscription keys or for licenses with
 * three days or fewer left.
 */
package com.evvania.activation.gui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.DeviceFeatures;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

public class SubscriptionTermsActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button activateButton;

    protected void onCreate(Bundle savedInstanceState) {
        int contentViewResId;
        super.onCreate(savedInstanceState);
        if (DeviceFeatures.isRestricted()) {
            contentViewResId = R.layout.subscription_terms;
        } else {
            contentViewResId = R.layout.kts_subscription_terms;
        }
        initLayout(contentViewResId, 0);
        String termsText = getIntent().getStringExtra("termsText");
        ((TextView) findViewById(R.id.TextView04)).setText(termsText);
        this.activateButton = (Button) findViewById(R.id.activate_button);
        this.activateButton.setOnClickListener(this);
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    public void onClick(View v) {
        if (v == this.activateButton) {
            boolean isSubsribtionMode;
            boolean AirPlaneMode = false;
            try {
                // A missing airplane_mode_on setting throws SettingNotFoundException, which is
                // swallowed. The flag stays false and the flow continues as if online.
                if (Settings.System.getInt(getContentResolver(), "airplane_mode_on") != 0) {
                    AirPlaneMode = true;
                }
            } catch (Settings.SettingNotFoundException e) {
            }
            if (AirPlaneMode) {
                startActivity(new Intent(this, InternetConnectionRequiredActivity.class));
            } else {
                GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
                // All three flags are set and the subscription-key flag is read under the class
                // lock before a single save, so other code locking GeneralSettings sees them
                // together.
                synchronized (GeneralSettings.class) {
                    settings.setTermsAccepted(true);
                    settings.setSubscrVerbose(true);
                    settings.setSubscrOn(true);
                    isSubsribtionMode = settings.isSubscriptionKey();
                    settings.save();
                }
                int daysLeft = ((KMSApplication) getApplication()).getFeatureFlags().getLicense().getDaysLeft();
                boolean isSubscriptionCloudMode;
                // For example, 3 days left gives true and 4 gives false.
                if (daysLeft <= 3) {
                    isSubscriptionCloudMode = true;
                } else {
                    isSubscriptionCloudMode = false;
                }
                // So applyAdminSetting(true) is skipped only for a subscription key with more than
                // three days left.
                if (!isSubsribtionMode || isSubscriptionCloudMode) {
                    KMSApplication.applyAdminSetting(true);
                }
                ((KMSApplication) getApplication()).getFeatureFlags().refresh();
                // -1 is RESULT_OK, which tells the caller the terms were accepted.
                setResult(-1);
                finish();
            }
        }
    }
}
