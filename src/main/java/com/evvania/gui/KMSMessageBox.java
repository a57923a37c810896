/*
 * Displays a general message dialog whose caption, optional header and body come from
 * string-resource ids in int extras on the launching Intent. When an extra is absent,
 * component-disabled strings are the fallback. The close button is wired to
 * MessageBoxFinishListener.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.DeviceFeatures;
import unnamed.MessageBoxFinishListener;

public class KMSMessageBox extends KMSBaseActivity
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

        int layoutRes;
        if (DeviceFeatures.isRestricted())
            layoutRes = R.layout.message_box_kms;
        else
            layoutRes = R.layout.message_box_kts;

        initLayout(layoutRes, 0);

        // Stretches the window to the full screen width; the params are read, changed and then
        // written back, because setAttributes is what applies the change to the window.
        final Window w = getWindow();
        final ViewGroup.LayoutParams attributes = w.getAttributes();
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        w.setAttributes((WindowManager.LayoutParams)attributes);

        ((TextView)findViewById(R.id.title1)).setText(getIntent().getIntExtra("com.evvania.gui.KMSMessageBox.caption", R.string.str_component_disabled_caption));
        // The header is tested with hasExtra instead of relying on its default. A missing header
        // therefore hides the view with GONE, freeing its space, rather than showing the fallback
        // text.
        if (getIntent().hasExtra("com.evvania.gui.KMSMessageBox.header")) {
            ((TextView)findViewById(R.id.TextView02)).setText(getIntent().getIntExtra("com.evvania.gui.KMSMessageBox.header", R.string.str_component_disabled_text_header));
        }
        else {
            findViewById(R.id.TextView02).setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.TextView03)).setText(getIntent().getIntExtra("com.evvania.gui.KMSMessageBox.body", R.string.str_component_disabled_text_body));
        
        ((Button)findViewById(R.id.button_close)).setOnClickListener(new MessageBoxFinishListener(this));
    }
}
