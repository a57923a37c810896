package com.evvania.antispam.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

/**
 * Tells that the entry (extras phoneNumber, text) is already in a list; OK closes it.
 */
public class AntiSpamItemAlreadyExistsActivity extends KMSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.antispam_item_exists, 0);
        String number = getIntent().getStringExtra("phoneNumber");
        String text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.InfoText)).setText(getString(R.string.str_antispam_item_exists,
                number != null && number.length() > 0 ? number : String.valueOf(text)));
        ((Button) findViewById(R.id.Button01)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getHelpId() {
        return 0;
    }
}
