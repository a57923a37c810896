package com.evvania.gui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.kmsdaemon.StartReceiver;
import com.evvania.kmsshared.KMSApplication;

import unnamed.ActivationFragment;
import unnamed.ActivityHelper;
import unnamed.AlertDialogBuilder;
import unnamed.AppSetupTask;
import unnamed.DeviceInfo;
import unnamed.EnterCodeCancelListener;
import unnamed.EnterCodeDialogListener;
import unnamed.EnterCodeRunnable;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;
import unnamed.StringUtils;

/**
 * The launcher and the secret-code gate. It starts the application's protection
 * (KMSApplication.initialize on its own thread, released by a StartReceiver broadcast) and sends a
 * new install into the first-run wizard, which comes back here with KMSMain as the next screen.
 * Modes (extra "com.evvania.gui.entercodemode", default 3): 1 set a code, 2 repeat it, 3 enter
 * the code, 4 current code before a change, 5 new code, 6 repeat the new code, 7 recovery code,
 * 9 enter the current code with the current one shown. A correct code opens "next_activity"
 * (KMSMain when none is given), the wizard step "wizardstepid", or nothing with "entercodenonext".
 */
public class KMSEnterCodeActivity extends KMSBaseActivity implements View.OnClickListener {
    private static final int DIALOG_WEAK_CODE = 1;
    private static final int DIALOG_SAVE_FAILED = 2;
    private final Handler handler = new Handler();
    private int codeMode;
    private String firstCode;
    private Class nextActivity;
    private boolean noNext;
    private boolean unblockUninstall;
    private int wizardStepId;

    public static int getCodeMode(KMSEnterCodeActivity activity) {
        return activity.codeMode;
    }

    public static void setCodeMode(KMSEnterCodeActivity activity, int mode) {
        activity.codeMode = mode;
    }

    public static void performDelayedAction(KMSEnterCodeActivity activity) {
        activity.openNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KMSApplication app = (KMSApplication) getApplication();
        if (!app.isStarted()) {
            new Thread(new AppSetupTask(app)).start();
            sendBroadcast(new Intent(this, StartReceiver.class));
            app.startLicenseCheck();
        }
        Intent intent = getIntent();
        codeMode = intent.getIntExtra("com.evvania.gui.entercodemode", 3);
        nextActivity = (Class) intent.getSerializableExtra("com.evvania.gui.next_activity");
        noNext = intent.getBooleanExtra("com.evvania.gui.entercodenonext", false);
        unblockUninstall = intent.getBooleanExtra("com.evvania.gui.unblockuninstall", false);
        wizardStepId = intent.getIntExtra("com.dorrarex.kts.gui.wizardstepid", -1);
        boolean codeExpiration = intent.getBooleanExtra("com.evvania.gui.codeexpiration", false);

        if (!(Boolean) SettingsRegistry.getInstance().getSection(10).getValue(1)) {
            // A new install: the wizard comes back here with KMSMain as the next screen.
            startActivity(new Intent(this, WizardActivity.class));
            finish();
            return;
        }
        GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        boolean hasCode = StringUtils.isNotEmpty(generalSettings.getPasswordHash());
        // Entering the code is asked only when one is set and, for "codeexpiration" callers, only
        // when it was not entered in this run yet (no relock pending) or the relock time has run out.
        if (codeMode == 3 && (!hasCode || (codeExpiration && app.isRelockPending() && !app.isWithinGracePeriod()))) {
            openNext();
            return;
        }
        initLayout(R.layout.enter_code, 0);
        ActivityHelper.bindKeypadListeners(this, this);
        ActivityHelper.bindCodeFocusListener(this);
        ActivityHelper.updateCodeScreen(this, codeMode, true);
        ActivityHelper.applyLogoState(this, codeMode);
    }

    /** The code screen is not one of the screens the relock counts. */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected int getHelpId() {
        return R.raw.kts_entercode;
    }

    @Override
    public void onClick(View v) {
        EditText codeText = (EditText) findViewById(R.id.CodeText);
        String code = codeText.getText().toString();
        int id = v.getId();
        if (id == R.id.ButtonEnter) {
            onCodeEntered(code);
        } else if (id == R.id.EraseBtn) {
            if (code.length() > 0) {
                codeText.setText(code.substring(0, code.length() - 1));
            }
        } else if (id == R.id.ButtonMenu) {
            openOptionsMenu();
        } else {
            codeText.append(digitOf(id));
        }
    }

    private static String digitOf(int id) {
        int[] buttons = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04,
                R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09 };
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == id) {
                return String.valueOf(i);
            }
        }
        return "";
    }

    private void onCodeEntered(String code) {
        switch (codeMode) {
            case 3:
            case 9:
                if (DeviceInfo.matchesPrimarySender(code)) {
                    ((KMSApplication) getApplication()).enableRelock();
                    handler.post(new EnterCodeRunnable(this));
                } else {
                    ActivityHelper.showBadCodeError(this);
                }
                break;
            case 4:
                if (DeviceInfo.matchesPrimarySender(code)) {
                    showMode(5);
                } else {
                    ActivityHelper.showBadCodeError(this);
                }
                break;
            case 7:
                if (DeviceInfo.isValidRecoveryCode(code)) {
                    showMode(5);
                } else {
                    ActivityHelper.showBadCodeError(this);
                }
                break;
            case 1:
            case 5:
                // Same rule as the wizard's code page: under 4 characters is refused, up to 6
                // asks whether a weak code is wanted.
                if (code.length() < 4) {
                    Toast.makeText(this, R.string.str_enter_code_short_code_toast, Toast.LENGTH_LONG).show();
                } else {
                    firstCode = code;
                    if (code.length() <= 6) {
                        showDialog(DIALOG_WEAK_CODE);
                    } else {
                        showMode(codeMode + 1);
                    }
                }
                break;
            case 2:
            case 6:
                if (code.equals(firstCode)) {
                    saveCode(code);
                } else {
                    Toast.makeText(this, R.string.str_enter_code_repeat_code_incorrect, Toast.LENGTH_LONG).show();
                    showMode(codeMode - 1);
                }
                break;
        }
    }

    private void showMode(int mode) {
        codeMode = mode;
        ActivityHelper.updateCodeScreen(this, mode, true);
        ActivityHelper.applyLogoState(this, mode);
    }

    private void saveCode(String code) {
        GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        synchronized (GeneralSettings.class) {
            generalSettings.setPassword(code);
            generalSettings.save();
        }
        if (DeviceInfo.storeSecretCode(code)) {
            ((KMSApplication) getApplication()).enableRelock();
            handler.post(new EnterCodeRunnable(this));
        } else {
            showDialog(DIALOG_SAVE_FAILED);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_WEAK_CODE:
                EnterCodeDialogListener listener = new EnterCodeDialogListener(this);
                return new AlertDialogBuilder(this).setTitle(R.string.str_enter_code_weak_code_dialog_title)
                        .setMessage(R.string.str_enter_code_weak_code_dialog_text)
                        .setPositiveButton(R.string.str_enter_code_weak_code_dialog_ok, listener)
                        .setNegativeButton(R.string.str_enter_code_weak_code_dialog_cancel, listener).create();
            case DIALOG_SAVE_FAILED:
                return new AlertDialogBuilder(this).setMessage(R.string.str_enter_code_failed_save)
                        .setNegativeButton(R.string.str_updater_progress_close_btn, new EnterCodeCancelListener(this))
                        .create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /** After a correct or newly set code: lets an uninstall through, then opens what comes next. */
    private void openNext() {
        if (unblockUninstall) {
            KMSApplication.setSessionFlag(true);
        }
        if (wizardStepId == 1) {
            ActivationFragment.launch(this);
        } else if (!noNext) {
            startActivity(new Intent(this, nextActivity != null ? nextActivity : KMSMain.class));
        }
        finish();
    }
}
