package com.evvania.privacyprotection.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

import unnamed.PrivacyActivityRunnable;
import unnamed.ProtectionManager;
import unnamed.ProtectionModeSettings;
import unnamed.ResultHandler;
import unnamed.SettingsRegistry;

/**
 * Switches privacy protection: hides the protected numbers' data when it is off, shows it again
 * when it is on. The work runs off the UI thread; the screen then closes with RESULT_OK.
 */
public class PrivacyProtectionActivity extends KMSBaseActivity {
    private final ResultHandler resultHandler = new ResultHandler(this);
    private boolean hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.privacy_protection, 0);
        hide = !((ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4)).isCurrentMode();
        ((TextView) findViewById(R.id.InfoText)).setText(hide ? R.string.str_pp_hide_info : R.string.str_pp_unhide_info);
        Button button = (Button) findViewById(R.id.Button01);
        button.setText(hide ? R.string.str_pp_hide : R.string.str_pp_unhide);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                new Thread(new PrivacyActivityRunnable(PrivacyProtectionActivity.this)).start();
            }
        });
    }

    /** Hides or unhides, then reports back through the result handler (message 1). */
    public static void performPendingAction(PrivacyProtectionActivity a) {
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        ProtectionManager manager = app.mProtectionManager != null ? app.mProtectionManager : new ProtectionManager(app);
        ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
        if (a.hide) {
            manager.hide();
            DefaultActionHandler.trackPrivacyProtectionHide(settings, 0);
        } else {
            manager.unhide();
            DefaultActionHandler.trackPrivacyProtectionUnhide();
        }
        a.resultHandler.sendEmptyMessage(1);
    }

    @Override
    protected int getHelpId() {
        return R.raw.kms_privacyprotectionsettings;
    }
}
