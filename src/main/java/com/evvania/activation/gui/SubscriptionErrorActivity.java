/*
 * Shows a subscription error message from the intent's "errorMessage" extra, with two buttons. The
 * primary button, also reached through the Back key, clears the SMS-waiting flag in the settings
 * section, saves it, and reapplies the current license state before closing. The secondary button
 * calls KMSApplication.applyAdminSetting(true) and closes.
 */
package com.evvania.activation.gui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.DeviceFeatures;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

public class SubscriptionErrorActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button primaryButton;
    private Button secondaryButton;

    protected void onCreate(Bundle savedInstanceState) {
        int contentViewResId;
        if (DeviceFeatures.isRestricted()) {
            contentViewResId = R.layout.subscription_error;
        } else {
            contentViewResId = R.layout.kts_subscription_error;
            // The dialog theme is set before super.onCreate so that it applies when the window is
            // built.
            setTheme(R.style.KTSDialog);
        }
        super.onCreate(savedInstanceState);
        initLayout(contentViewResId, 0);
        WindowManager.LayoutParams params;
        if (DeviceFeatures.isRestricted()) {
            params = getWindow().getAttributes();
            // -1 is MATCH_PARENT, so on restricted devices the window spans the full screen width.
            params.width = -1;
            getWindow().setAttributes(params);
        }
        String errorMessage = getIntent().getStringExtra("errorMessage");
        ((TextView) findViewById(R.id.TextView05)).setText(errorMessage);
        this.primaryButton = (Button) findViewById(R.id.Button02);
        this.primaryButton.setOnClickListener(this);
        this.secondaryButton = (Button) findViewById(R.id.Button01);
        this.secondaryButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == this.primaryButton) {
            GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
            // Locking on the GeneralSettings class keeps the flag change and the save together
            // with respect to other code that locks the same class.
            synchronized (GeneralSettings.class) {
                generalSettings.setSubscrSmsWaiting(false);
                generalSettings.save();
            }
            KMSApplication.getInstance().getFeatureFlags().applyState(KMSApplication.getInstance().getFeatureFlags().getLicense().getState());
            finish();
        } else if (v == this.secondaryButton) {
            KMSApplication.applyAdminSetting(true);
            finish();
        }
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // 4 is KEYCODE_BACK. Back then acts like the primary button and the event is consumed, so
        // the default close without the settings update never runs.
        if (keyCode == 4) {
            onClick(this.primaryButton);
            res = true;
        }
        if (res) {
            return res;
        }
        return super.onKeyDown(keyCode, event);
    }
}
