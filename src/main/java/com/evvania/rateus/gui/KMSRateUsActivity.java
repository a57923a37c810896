/*
 * Shows a rating prompt with a rate button, a close button and a check box, and records the user's
 * answer in settings section 8 before closing. onCreate wires both buttons and the check box to
 * this activity, and onCheckedChanged relabels the close button as the box changes. onClick writes
 * the settings, saves them, pushes the new state with KMSApplication.updateRemoteState and
 * finishes. Choosing rate also opens the app's store page.
 */
package com.evvania.rateus.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.RateSettings;
import unnamed.SettingsRegistry;

public class KMSRateUsActivity extends KMSBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button rateNowButton;
    private Button rateCloseButton;
    private CheckBox checkBox;

    /**
     * Finishes the prompt whenever it stops while not already finishing, so it is not left in the
     * back stack to reappear later.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.rate_us, 0);

        // getAttributes returns WindowManager.LayoutParams, so the cast back in setAttributes is
        // valid; only the width changes, to fit the content.
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams)layoutParams);

        rateNowButton = (Button) findViewById(R.id.rate_now_button);
        rateNowButton.setOnClickListener(this);

        rateCloseButton = (Button) findViewById(R.id.rate_close_button);
        rateCloseButton.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.checkBox1);
        checkBox.setOnCheckedChangeListener(this);

    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

        RateSettings rateSettings =
            (RateSettings) SettingsRegistry.getInstance().
                getSection(8);

        // Key 4 becomes 2 only when close is pressed with the box unchecked; the rate button, or
        // close with the box checked, set it to 0.
        if (v == rateCloseButton) {
            // With the box unchecked, key 0 gets now plus 10*24*3600*1000 = 864,000,000 ms; that
            // product is computed in int and fits below 2,147,483,647 before it is widened for the
            // long addition.
            if (!checkBox.isChecked()) {
                // remind again in ten days
                rateSettings.setValue(
                    0,
                    System.currentTimeMillis() + 10 * 24 * 3600 * 1000);

                rateSettings.setValue(
                    4, 2);
            } else {
                rateSettings.setValue(4, 0);
            }
        } else {
            rateSettings.setValue(4, 0);
        }

        // These three keys are reset and everything is saved for every button before the store is
        // opened, so the answer is stored even if the store launch throws.
        rateSettings.setValue(1, false);
        rateSettings.setValue(2, 0);
        rateSettings.setValue(3, 0);
        rateSettings.save();

        KMSApplication.updateRemoteState();

        if (v == rateNowButton) {
            // The market scheme asks an installed store app for this package's page; if starting
            // it throws, as it does when no activity handles that scheme, the web store address is
            // opened instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());

            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://market.android.com/details?id="
                                + getPackageName())));
            }
        }

        // Every button ends the prompt, whether or not a store page was opened.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked selects the path in onClick that sets key 4 to 0 without rescheduling, so the
        // button reads as close; unchecked it reads as later, matching the ten-day reminder.
        if (button == checkBox) {
            if (isChecked) {
                rateCloseButton.setText(R.string.str_rate_close_button);
            } else {
                rateCloseButton.setText(R.string.str_rate_later_button);
            }
        }
    }
}
