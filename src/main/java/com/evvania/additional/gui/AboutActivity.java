/*
 * Shows an about dialog with the app version, read from the package manager, and an OK button that
 * closes it. A second button is handled by ShowDialogClickListener. onCreateDialog builds the
 * dialog for id 0 from the external_code.html asset, rendered as HTML.
 */
package com.evvania.additional.gui;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.DeviceFeatures;
import unnamed.DeviceInfo;
import unnamed.DismissDialogListener;
import unnamed.ShowDialogClickListener;

public class AboutActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button okButton;

    protected void onCreate(Bundle savedInstanceState) {
        int contentViewResId;
        if (DeviceFeatures.isRestricted()) {
            contentViewResId = R.layout.about;
        } else {
            contentViewResId = R.layout.about_kts;
            // The theme is set before super.onCreate so that the dialog style takes effect.
            setTheme(R.style.KTSDialog);
        }
        super.onCreate(savedInstanceState);
        initLayout(contentViewResId, 0);
        WindowManager.LayoutParams params;
        if (DeviceFeatures.isRestricted()) {
            params = getWindow().getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // The width fits the short side of the screen minus 10 pixels in either orientation;
            // for example, a 480x800 display gives 470.
            params.width = Math.min(display.getWidth(), display.getHeight()) - 10;
            getWindow().setAttributes(params);
        }
        this.okButton = (Button) findViewById(R.id.Button01);
        this.okButton.setOnClickListener(this);
        findViewById(R.id.ShowExternalCodeButton).setOnClickListener(new ShowDialogClickListener(this));
        TextView tvVers = (TextView) findViewById(R.id.version);
        try {
            String packageName = getApplicationContext().getPackageName();
            // The versionName fills the placeholder in str_app_version. If the package lookup
            // fails, the stack trace is printed and the text keeps its layout value.
            tvVers.setText(String.format(getString(R.string.str_app_version), new Object[]{getPackageManager().getPackageInfo(packageName, 0).versionName}));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        if (v == this.okButton) {
            finish();
        }
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new AlertDialogBuilder(this).setTitle(R.string.str_external_code_title).setMessage(Html.fromHtml(DeviceInfo.readAsset("external_code.html", this))).setPositiveButton(R.string.str_external_code_button, new DismissDialogListener(this)).create();
            default:
                // Any id other than 0 returns null, so no dialog is created for it.
                return null;
        }
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }
}
