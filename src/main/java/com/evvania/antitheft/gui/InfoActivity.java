/*
 * Shows a title and message from intent extras in a layout chosen by DeviceFeatures.isRestricted,
 * with a close button wired to InfoCloseClickListener.
 */
package com.evvania.antitheft.gui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.DeviceFeatures;
import unnamed.InfoCloseClickListener;

public class InfoActivity extends KMSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId;
        if (DeviceFeatures.isRestricted()) {
            layoutId = R.layout.info_activity;
        } else {
            layoutId = R.layout.kts_info_activity;
            // setTheme has to come before super.onCreate to apply to the window, which is why the
            // layout is chosen first.
            setTheme(R.style.KTSDialog);
        }

        super.onCreate(savedInstanceState);

        initLayout(layoutId, 0);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String title   = bundle.getString("com.evvania.antitheft.info.title");
            String message = bundle.getString("com.evvania.antitheft.info.text");
            // Empty strings are replaced by the literal placeholders "title" and "message". A null
            // extra stays null, and setText(null) shows empty text.
            if(title   != null && title.length()   == 0) title   = "title";
            if(message != null && message.length() == 0) message = "message";

            TextView view;
            // Either view may be missing from a layout; the null checks skip it.
            view = (TextView)findViewById(R.id.title);   if(view != null) view.setText(title);
            view = (TextView)findViewById(R.id.message); if(view != null) view.setText(message);
        }

        // Unlike the text views, the close button has no null check, so both layouts need
        // Button01.
        Button closeButton = (Button)findViewById(R.id.Button01);
        closeButton.setOnClickListener(new InfoCloseClickListener(this));
    }

    @Override
    protected final int getHelpId() { return 0; }

    @Override
    public final boolean isReady()
    {
        return false;
    }
}
