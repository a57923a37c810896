/*
 * Shows a full-screen lock screen, also over the keyguard, that moves between three states kept in
 * lockState: 0 for the unlock screen, 1 for entering a recovery code, and 2 after a valid code,
 * which shows the stored password. Each state change replaces the whole content view and rebinds
 * its buttons, using the kms or kts layout variant depending on DeviceFeatures.isRestricted. Back
 * from state 1 or 2 returns to state 0. When the window loses focus, system dialogs are closed and
 * the status bar is collapsed so the lock screen stays in front.
 */
package com.evvania.antitheft.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import java.lang.reflect.Method;

import unnamed.AntiTheftSettings;
import unnamed.DeviceFeatures;
import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;
import unnamed.StringUtils;

public class DeviceAdminLockScreenActivity extends KMSBaseActivity
                                           implements View.OnClickListener {
    /**
     * Current screen state: 0 is the unlock screen, 1 is recovery entry and 2 is the accepted-code
     * screen; onKeyDown reads it to decide whether Back returns to state 0.
     */
    private int      lockState  = 0;
    /**
     * Message passed in the launching intent; when it is null or empty, the text under key 2 of
     * the anti-theft settings is shown instead.
     */
    private String   customText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        customText = getIntent().getStringExtra("DeviceAdminLockScreenActivity.customtext");

        // Restricted devices get the kms layout with LinearLayout04 as the second argument; all
        // other devices get the kts layout with 0.
        if (DeviceFeatures.isRestricted()) {
            initLayout(R.layout.kms_lock_screen_new, R.id.LinearLayout04);
        } else {
            initLayout(R.layout.kts_lock_screen_new, 0);
        }

        // Despite its name, getMenuResId binds the unlock and reset buttons and fills in the
        // message, so it must run after the layout is inflated, or findViewById finds nothing.
        getMenuResId();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus moves away, for example to the notification shade or a system dialog, an
        // ACTION_CLOSE_SYSTEM_DIALOGS broadcast asks open system dialogs to close, and the status
        // bar is collapsed to bring the lock screen back to the front.
        if(!hasFocus) {
            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intent.putExtra("reason", "die");
            sendBroadcast(intent);
            collapseStatusBar();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets up state 0 on whatever layout is current. Both the initial onCreate and
     * showUnlockScreen call it.
     */
    private void getMenuResId() {
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().
                                        getSection(2);
        Button unlockButton = (Button)findViewById(R.id.btnUnlock);
        Button resetButton = (Button)findViewById(R.id.btnResetPwd);
        TextView msg = (TextView) findViewById(R.id.infoText);

        unlockButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        if (StringUtils.isEmpty(customText)) {
            msg.setText((CharSequence) settings.getValue(2));
        } else {
            msg.setText(customText);
        }
    }

    /**
     * btnCheckRecoveryCode exists only in the recovery layout and reaches this method through
     * bindRecoveryButton. Unlock only finishes the activity.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnUnlock:
                finish();
                break;
            case R.id.btnResetPwd:
                showRecoveryScreen();
                break;
            case R.id.btnCheckRecoveryCode:
                checkRecoveryCode();
                break;
            default:
                break;
        }
    }

    private void checkRecoveryCode() {

        EditText recoveryEdit = (EditText) findViewById(R.id.editRecoveryCode);
        String recoveryCode = recoveryEdit.getText().toString();
        TextView chkRes = (TextView) findViewById(R.id.checkResponse);

        // Empty input is ignored: no message is shown and lockState stays at 1.
        if (recoveryCode == null || recoveryCode.length() <= 0) {

        } else {
            // A rejected code shows the error text and stays in state 1, so the user can try
            // again.
            if (!DeviceInfo.isValidRecoveryCode(recoveryCode)) {
                chkRes.setVisibility(View.VISIBLE);
                chkRes.setText(R.string.str_recovery_code_incorrect);
            } else {
                chkRes.setVisibility(View.GONE);
                // Sets the state, then switches layouts. showCorrectCodeScreen looks up views in
                // the new layout, so it has to follow setLayoutForMode.
                lockState = 2;
                setLayoutForMode(R.layout.kms_lock_screen_new_correct_code,
                                 R.layout.kts_lock_screen_new_correct_code);


                showCorrectCodeScreen();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In state 0, Back falls through to the default handling; in the other states it is
        // consumed and returns to the unlock screen.
        if (lockState != 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            showUnlockScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showUnlockScreen() {
        lockState = 0;
        setLayoutForMode(R.layout.kms_lock_screen_new, R.layout.kts_lock_screen_new);
        getMenuResId();
    }

    /**
     * Enters state 1; the recovery layout's check button has to be rebound because setContentView
     * discards the previous views and their listeners.
     */
    private void showRecoveryScreen() {
        lockState = 1;
        setLayoutForMode(R.layout.kms_lock_screen_new_recovery, R.layout.kts_lock_screen_new_recovery);
        bindRecoveryButton();
    }

    /**
     * Picks the kms or kts variant with the same DeviceFeatures.isRestricted test that onCreate
     * uses.
     */
    private void setLayoutForMode(int kmsLayout, int ktsLayout) {
        if (DeviceFeatures.isRestricted()) {
            setContentView(kmsLayout);
        } else {
            setContentView(ktsLayout);
        }
    }

    /**
     * In state 2, the unlock button finishes the activity, and the password from settings section
     * 6 is shown in the secretCode view.
     */
    private void showCorrectCodeScreen() {
        Button btnUnlock = (Button)findViewById(R.id.btnUnlock);
        btnUnlock.setOnClickListener(this);

        GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().
				                        getSection(6);
        TextView thePassword = (TextView)findViewById(R.id.secretCode);
        thePassword.setText(settings.getPassword());
    }

    private void bindRecoveryButton() {
        Button chkButton = (Button)findViewById(R.id.btnCheckRecoveryCode);
        chkButton.setOnClickListener(this);
    }

    // Collapses the status bar panel through the hidden status bar service.
    private static void collapseStatusBar() {

        // Gets the "statusbar" binder through the hidden ServiceManager.getService, loads the
        // class named by its interface descriptor, converts the binder with asInterface from that
        // class's first nested class, and calls collapse. Every failure is swallowed, so if any
        // name or method is missing, nothing happens.
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(serviceManager, "statusbar");
            Class<?> statusBarClass = Class.forName(binder.getInterfaceDescriptor());
            Object statusBarService = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, binder);
            Method collapse = statusBarClass.getMethod("collapse");
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception e) {
        }
    }

    @Override
    protected final int getHelpId() { return 0; }

    @Override
    public final boolean isReady()
    {
        return false;
    }

}
