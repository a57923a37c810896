/*
 * Edits one phone-number value in the anti-theft settings section. The key comes from the intent
 * extra "phoneNumberSetting", defaulting to 0, and is used both for loading and for saving. OK
 * stores the text without any check, saves and closes; Cancel closes without writing.
 */
package com.evvania.antitheft.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AntiTheftSettings;
import unnamed.SettingsRegistry;

public class PhoneNumberActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private TextView phoneNumberView;
    private AntiTheftSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.phone_number, 0);
        // Stretches the window to its parent's width and applies the changed attributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)params);

        settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);

        okButton = (Button)findViewById(R.id.Button01);
        okButton.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.Button02);
        cancelButton.setOnClickListener(this);

        phoneNumberView = (TextView)findViewById(R.id.phone_number);
        // Without the "phoneNumberSetting" extra, key 0 is read, and onClick writes back to the
        // same key.
        phoneNumberView.setText((CharSequence)settings.getValue(getIntent().getIntExtra("phoneNumberSetting", 0)));
    }

    public void onClick(View v) {
        if(v == okButton) {
            // No format check is done, so any text, including an empty string, is stored under the
            // key.
            settings.setValue(getIntent().getIntExtra("phoneNumberSetting", 0),
                    phoneNumberView.getText().toString());
            settings.save();
            finish();
        } else if(v == cancelButton) {
            finish();
        }
    }

    @Override
    protected final int getHelpId() { return 0; }
}
