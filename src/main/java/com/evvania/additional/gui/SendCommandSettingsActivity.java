/*
 * Lets the user send a remote command by SMS to a phone number entered on screen. The intent's
 * "command" extra, from 0 to 4, picks the screen title and, in sendCommand, a message prefix and
 * an analytics type. The static checkFields and send wrappers give helper classes access to the
 * private validation and sending steps. A failed check shows error dialog 1 or 2.
 */
package com.evvania.additional.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.GA$SmsType;
import com.dorrarex.kts.R;
import com.norsavia.shared.SdkUtils;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.DefaultActionHandler;

import unnamed.AlertDialogBuilder;
import unnamed.CloseClickListener;
import unnamed.DeviceInfo;
import unnamed.SaveSettingsClickListener;

public class SendCommandSettingsActivity extends KMSBaseActivity {
    /**
     * Holds the command code from the intent, or -1 when the extra is absent. Values outside 0 to
     * 4 call finish in onCreate and make sendCommand return without sending.
     */
    private int command;

    public static boolean checkFields(SendCommandSettingsActivity activity) {
        return activity.getMenuResId();
    }

    public static void send(SendCommandSettingsActivity activity) {
        activity.sendCommand();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleId = 0;
        initLayout(R.layout.stealth_sms_params, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window spans the full width.
        params.width = -1;
        getWindow().setAttributes(params);
        this.command = getIntent().getIntExtra("command", -1);
        switch (this.command) {
            case 0:
                titleId = R.string.str_send_command_block_title;
                break;
            case 1:
                titleId = R.string.str_send_command_wipe_title;
                break;
            case 2:
                titleId = R.string.str_send_command_find_title;
                break;
            case 3:
                titleId = R.string.str_send_command_hide_title;
                break;
            case 4:
                titleId = R.string.str_send_command_reset_title;
                break;
            default:
                finish();
                break;
        }
        ((TextView) findViewById(R.id.title1)).setText(titleId);
        findViewById(R.id.SendCmdBtnSend).setOnClickListener(new SaveSettingsClickListener(this));
        findViewById(R.id.SendCmdBtnCancel).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * The phone field is checked first, so when both fields are empty only dialog 1 (empty phone)
     * appears. Returns true only when both fields are non-empty.
     */
    private boolean getMenuResId() {
        String phone = ((EditText) findViewById(R.id.SendCmdPhone)).getText().toString();
        String code = ((EditText) findViewById(R.id.SendCmdCode)).getText().toString();
        if (phone == null || phone.length() == 0) {
            showDialog(1);
            return false;
        } else if (code == null || code.length() == 0) {
            showDialog(2);
            return false;
        } else {
            return true;
        }
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new AlertDialogBuilder(this).setTitle(R.string.str_send_command_error_title).setMessage(R.string.str_send_command_error_empty_phone).setPositiveButton(R.string.str_send_command_error_ok, null).create();
            case 2:
                return new AlertDialogBuilder(this).setTitle(R.string.str_send_command_error_title).setMessage(R.string.str_send_command_error_empty_code).setPositiveButton(R.string.str_send_command_error_ok, null).create();
            default:
                // Any other id falls back to the base class.
                return super.onCreateDialog(id);
        }
    }

    private void sendCommand() {
        GA$SmsType currentSendCommand;
        String phone = ((EditText) findViewById(R.id.SendCmdPhone)).getText().toString();
        // The code the user typed goes through SdkUtils.getPasswordHash, then decodeBase64jni,
        // then DeviceInfo.hash. The result becomes the secret appended to the message.
        String secret = DeviceInfo.hash(SdkUtils.decodeBase64jni(SdkUtils.getPasswordHash(((EditText) findViewById(R.id.SendCmdCode)).getText().toString())));
        // The secret is capped at 32 characters; for example, a 40-character result keeps its
        // first 32, and a shorter result is used whole.
        if (secret.length() > 32) {
            secret = secret.substring(0, 32);
        }
        // The message is the prefix followed by the secret; for example, command 2 gives "find:"
        // followed by the secret.
        StringBuffer command = new StringBuffer();
        switch (this.command) {
            case 0:
                command.append("block:");
                currentSendCommand = GA$SmsType.DeviceLock;
                break;
            case 1:
                command.append("clean:");
                currentSendCommand = GA$SmsType.DataWipe;
                break;
            case 2:
                command.append("find:");
                currentSendCommand = GA$SmsType.Locate;
                break;
            case 3:
                command.append("hide:");
                currentSendCommand = GA$SmsType.PrivacyProtection;
                break;
            case 4:
                command.append("fullreset:");
                currentSendCommand = GA$SmsType.FullReset;
                break;
            default:
                return;
        }
        command.append(secret);
        // After the SMS is handed to DeviceInfo.sendSms, the command type is recorded through
        // trackSmsSent. An unknown command has already returned, so nothing is sent or tracked.
        DeviceInfo.sendSms(phone, command.toString(), true);
        DefaultActionHandler.trackSmsSent(currentSendCommand);
    }

    @Override
    protected final int getHelpId() {
        // Points the base class's help to the kms_sendcommand raw resource.
        return R.raw.kms_sendcommand;
    }
}
