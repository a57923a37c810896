/*
 * Shows a license-expired dialog sized from the screen. Its text is swapped when general settings
 * say a subscription SMS is awaited. One button closes the dialog and the other goes to extend,
 * each with its own listener.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.GeneralSettings;
import unnamed.LicenseInfoActionListener;
import unnamed.LicenseInfoFinishListener;
import unnamed.SettingsRegistry;

public class LicenseExpiredInfoActivity extends KMSBaseActivity
{
    
    @Override
    protected final int getHelpId()
    {
        return 0;
    }
    
    @Override
    protected void onCreate(final Bundle icicle)
    {
        super.onCreate(icicle);
        initLayout(R.layout.license_expired_info, 0);
        final Window w = getWindow();
        final ViewGroup.LayoutParams attributes = w.getAttributes();
        final Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Uses the shorter screen side minus 10 pixels so the width fits in either orientation;
        // e.g. on a 480x800 display the width is 470.
        attributes.width = Math.min(defaultDisplay.getWidth(), defaultDisplay.getHeight()) - 10;
        w.setAttributes((WindowManager.LayoutParams)attributes);

        final TextView tv = (TextView)findViewById(R.id.TextView02);
        // The cast assumes section 6 of the registry holds GeneralSettings. When no key is
        // awaited, the layout's own text stays.
        final GeneralSettings generalSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
        if (generalSettings.isSubscrSmsWaiting())
            tv.setText(R.string.str_subscr_waiting_for_subscription_key);

        ((Button)findViewById(R.id.Button01)).setOnClickListener(new LicenseInfoFinishListener(this));
        ((Button)findViewById(R.id.ButtonExtend)).setOnClickListener(new LicenseInfoActionListener(this));
    }
}
