/*
 * Hosts the settings screen. It picks an action handler and a layout according to
 * DeviceFeatures.isRestricted(), reads from the launch intent which group to open, and sizes the
 * group-list column to a third of the display width. SettingsGroupsFragment reads
 * getSettingsNumber during its setup, and runAction hands actions to the chosen handler. Window
 * focus refreshes the license views, and the top buttons either close the screen or request a
 * license renewal.
 */
package com.dorrarex.kts.gui.settings;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;

import unnamed.DeviceFeatures;
import unnamed.LicenseStatusViews;
import unnamed.SettingsActionHandler;
import unnamed.SettingsActionHandler2;

public class SettingsMainActivity extends BaseSettingsActivity
            implements View.OnClickListener {

    private int settingsNumber;
    private DefaultActionHandler actionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (DeviceFeatures.isRestricted()) {
            this.actionHandler = new SettingsActionHandler2(this);
        } else {
            this.actionHandler = new SettingsActionHandler(this);
        }
        Window window = getWindow();
        // Window features must be requested before setContentView; Android throws if
        // requestFeature comes after the content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        if (DeviceFeatures.isRestricted()) {
            setContentView(R.layout.kms_settings_fragment_layout);
        } else {
            setContentView(R.layout.kts_settings_fragment_layout);
            // The button views exist only in the unrestricted layout, so they are wired only
            // there.
            setupButtons();
        }

        // Group opened first; it is 0 when the extra is absent. SettingsGroupsFragment reads it
        // only when there is no saved state.
        this.settingsNumber = getIntent().getIntExtra("com.dorrarex.kts.gui.settings.number", 0);

        // Must run after setContentView because it looks up views from the layout.
        applyLayoutWidths();
    }

    private void setupButtons() {
        Button toMainButton = (Button)findViewById(R.id.mainWindowBtn);
        ViewGroup licenseStatusLayout = (ViewGroup)findViewById(R.id.licenseStatusLayout);
        Button renewButton = (Button)licenseStatusLayout.findViewById(R.id.btnRenewLicense);

        toMainButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // License views are refreshed only when focus is gained; super still passes every focus
        // change on to the lifecycle listener.
        if (hasFocus) {
            LicenseStatusViews.updateLicenseViews(this, getWindow().getDecorView(), ((KMSApplication)getApplication()).getFeatureFlags().getLicense());
        }

        super.onWindowFocusChanged(hasFocus);
    }

    public final int getSettingsNumber() {
        return this.settingsNumber;
    }

    public final void runAction(DefaultActionHandler$Action action) {
        this.actionHandler.handleAction(action);
    }

    /**
     * Gives the group list, both arrow images and the header text's x offset a third of the
     * display width, using integer division. Example: a 1280-pixel-wide display gives 426, so the
     * header starts just right of a 426-pixel column.
     */
    private void applyLayoutWidths() {
        if (!DeviceFeatures.isRestricted()) {
            Display display = getWindowManager().getDefaultDisplay();

            ViewGroup.LayoutParams titlesParams = findViewById(R.id.titles).getLayoutParams();

            View arrowUpView = findViewById(R.id.imageArrowUp);
            View arrowDownView = findViewById(R.id.imageArrowDown);
            RelativeLayout.LayoutParams arrowUpParams = (RelativeLayout.LayoutParams)arrowUpView.getLayoutParams();
            RelativeLayout.LayoutParams arrowDownParams = (RelativeLayout.LayoutParams)arrowDownView.getLayoutParams();

            if (titlesParams instanceof RelativeLayout.LayoutParams) {
                int width = display.getWidth() / 3;
                ((RelativeLayout.LayoutParams)titlesParams).width = width;
                arrowUpParams.width = width;
                arrowDownParams.width = width;
            }

            TextView currentActivePanelText = (TextView) findViewById(R.id.currentActivePanelText);
            if (currentActivePanelText != null) {
                AbsoluteLayout.LayoutParams params
                        = (AbsoluteLayout.LayoutParams) currentActivePanelText.getLayoutParams();
                params.x = display.getWidth() / 3;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputed on every configuration change, because a rotation changes the display width.
        // Example: 800 pixels gives 266.
        applyLayoutWidths();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // In restricted mode the buttons are never wired, and any click that does arrive is
        // ignored here.
        if (!DeviceFeatures.isRestricted()) {
            switch (v.getId()) {
                case R.id.mainWindowBtn :
                    finish();
                    break;
                case R.id.btnRenewLicense :
                    actionHandler.handleAction(DefaultActionHandler$Action.ACTION_RENEW_LICENSE);
                    break;
            }
        }
    }
}
