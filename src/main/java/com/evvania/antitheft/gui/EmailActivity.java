/*
 * Edits one e-mail value in the anti-theft settings section. The key comes from the intent extra
 * "emailSetting", which defaults to 0, and it is read both when loading and when saving, so the
 * same key is written back. OK checks the text with DeviceInfo.isValidEmail. A valid address hides
 * the error view, stores the value, saves and closes. An invalid one shows the invalid_email view
 * and keeps the screen open. Cancel closes without writing.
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
import unnamed.DeviceInfo;
import unnamed.SettingsRegistry;

public class EmailActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private TextView emailView;
    private AntiTheftSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.email, 0);
        // Stretches the window to its parent's width and applies the changed attributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)params);

        settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);

        okButton = (Button)findViewById(R.id.Button01);
        okButton.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.Button02);
        cancelButton.setOnClickListener(this);

        emailView = (TextView)findViewById(R.id.email);
        // If the launching intent has no "emailSetting" extra, key 0 is read, and onClick writes
        // to that same key.
        emailView.setText((CharSequence)settings.getValue(getIntent().getIntExtra("emailSetting", 0)));
    }

    public void onClick(View v) {
        if(v == okButton) {
            // Validation runs on the raw CharSequence before anything is stored, so an invalid
            // entry never reaches the settings.
            if (DeviceInfo.isValidEmail(emailView.getText()))
            {
                // Hides any error left from an earlier failed attempt before the value is saved.
                findViewById(R.id.invalid_email).setVisibility(View.GONE);
                settings.setValue(getIntent().getIntExtra("emailSetting", 0),
                        emailView.getText().toString());
                settings.save();
                finish();
            }
            else
            {
                findViewById(R.id.invalid_email).setVisibility(View.VISIBLE);
            }
        } else if(v == cancelButton) {
            finish();
        }
    }

    @Override
    protected final int getHelpId() { return 0; }
}
