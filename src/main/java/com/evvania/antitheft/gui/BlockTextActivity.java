/*
 * Lets the user edit the single text value stored under key 2 of the anti-theft settings section
 * fetched from the registry. onCreate puts the current value in a text view. OK writes the edited
 * text back, saves it and closes the screen, while Cancel closes without writing anything.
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

public class BlockTextActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private TextView blockTextView;
    private AntiTheftSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.block_text, 0);
        // Stretches the window to the full width of its parent; the changed attributes are passed
        // back to setAttributes so the new width takes effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams)params);

        settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);

        okButton = (Button)findViewById(R.id.Button01);
        okButton.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.Button02);
        cancelButton.setOnClickListener(this);

        blockTextView = (TextView)findViewById(R.id.block_text);
        blockTextView.setText((CharSequence)settings.getValue(2));
    }

    public void onClick(View v) {
        if(v == okButton) {
            // Nothing is stored until OK is pressed: the text goes back under the same key it was
            // read from, and save persists the section before finish closes the screen.
            settings.setValue(2, blockTextView.getText().toString());
            settings.save();
            finish();
        } else if(v == cancelButton) {
            finish();
        }
    }

    @Override
    protected final int getHelpId() { return 0; }
}
