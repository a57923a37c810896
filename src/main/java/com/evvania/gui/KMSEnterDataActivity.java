package com.evvania.gui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrarex.kts.R;

import unnamed.SettingsRegistry;
import unnamed.SettingsSection;

/**
 * Edits one settings value. The extras name the section and the value's index in it, the type
 * (1 a number, 2 text) and the string resources for the title and for the messages shown when the
 * entry is empty or not a number.
 */
public class KMSEnterDataActivity extends KMSBaseActivity implements View.OnClickListener
{
    private SettingsSection section;
    private int setting;
    private int type;
    private EditText valueView;

    @Override
    protected final int getHelpId()
    {
        return 0;
    }

    @Override
    public void onCreate(final Bundle icicle)
    {
        super.onCreate(icicle);
        initLayout(R.layout.enter_data, 0);

        this.section = SettingsRegistry.getInstance().getSection(getIntent().getIntExtra("com.evvania.gui.enterdata.section", 0));
        this.setting = getIntent().getIntExtra("com.evvania.gui.enterdata.setting", 0);
        this.type = getIntent().getIntExtra("com.evvania.gui.enterdata.type", 2);

        ((TextView)findViewById(R.id.title1)).setText(getIntent().getIntExtra("com.evvania.gui.enterdata.title", 0));
        this.valueView = (EditText)findViewById(R.id.enter_data_value);
        if (this.type == 1) {
            this.valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        Object value = this.section.getValue(this.setting);
        this.valueView.setText(value != null ? String.valueOf(value) : "");
        ((Button)findViewById(R.id.enter_data_ok)).setOnClickListener(this);
    }

    /**
     * Saves the entry and closes; an empty or, for a number, unreadable entry keeps the screen
     * open with its message.
     */
    @Override
    public void onClick(final View view)
    {
        String text = this.valueView.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, getIntent().getIntExtra("com.evvania.gui.enterdata.empty", 0), Toast.LENGTH_LONG).show();
            return;
        }
        Object value = text;
        if (this.type == 1) {
            try {
                value = Integer.valueOf(text);
            } catch (NumberFormatException e) {
                Toast.makeText(this, getIntent().getIntExtra("com.evvania.gui.enterdata.incorrect", 0), Toast.LENGTH_LONG).show();
                return;
            }
        }
        this.section.setValue(this.setting, value);
        this.section.save();
        finish();
    }
}
