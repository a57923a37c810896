/*
 * Shows a dialog-styled screen about the app's stored data. Whether DeviceFeatures reports a
 * restricted device decides the layout, the theme and which app name goes into the message. Its
 * single button is handed to ManageSpaceFinishListener.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.DeviceFeatures;
import unnamed.ManageSpaceFinishListener;

public class KMSManageSpaceActivity extends KMSBaseActivity
{
    @Override
    public final boolean isReady()
    {
        return false;
    }
    
    @Override
    protected void onCreate(final Bundle icicle)
    {
        int layoutResId;
        // setTheme has to run before super.onCreate for the dialog theme to apply to the window,
        // so the choice is made first; the restricted branch keeps the default theme.
        if (DeviceFeatures.isRestricted())
            layoutResId = R.layout.manage_space_kms;
        else {
            layoutResId = R.layout.manage_space_kts;
            setTheme(R.style.KTSDialog);
        }

        super.onCreate(icicle);

        initLayout(layoutResId, 0);

        final TextView textView = (TextView)findViewById(R.id.message);
        final String appName;
        if (DeviceFeatures.isRestricted())
            appName = getString(R.string.app_name);
        else
            appName = getString(R.string.kts_app_name);
        // The same app name is passed for both format arguments.
        textView.setText(String.format(getString(R.string.str_manage_space_activity_info), new Object[] { appName, appName }));
        ((Button)findViewById(R.id.Button01)).setOnClickListener(new ManageSpaceFinishListener(this));
    }

    @Override
    protected final int getHelpId()
    {
        return 0;
    }
}
