/*
 * Shows an information screen about sending commands: a caption and HTML-formatted text from
 * resources, plus three buttons, each wired to its own listener built with this activity.
 * onCreateDialog builds dialog 1, which lists the stealth_commands array with a cancel button, and
 * both the list and the button go to one SendCommandDialogListener. Every other dialog id goes to
 * the superclass.
 */
package com.evvania.antitheft.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.AlertDialogBuilder;
import unnamed.SettingsOpenClickListener;
import unnamed.SettingsOpenListener;
import unnamed.SendCommandDialogListener;
import unnamed.SendCommandClickListener;

public class SendCommandInfoActivity extends KMSBaseActivity {

    /**
     * The listeners are built when the activity object is constructed, before onCreate runs, and
     * the same instances are attached each time onCreate runs.
     */
    private View.OnClickListener learnListener = new SettingsOpenClickListener(this);
    private View.OnClickListener sendListener = new SendCommandClickListener(this);
    private View.OnClickListener webPortalListener = new SettingsOpenListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.send_command_info, R.id.linearLayoutBkg);

        TextView cap = (TextView)findViewById(R.id.ViewCaption);
        TextView text = (TextView)findViewById(R.id.InfoText);
        Button send = (Button)findViewById(R.id.SendSmsCommand);

        cap.setText(R.string.str_send_command_info_title);
        // The string resource is parsed as HTML, so markup in it is shown as styled text.
        text.setText(Html.fromHtml(getString(R.string.str_send_command_info_text)));
        send.setOnClickListener(sendListener);

        Button learn = (Button) findViewById(R.id.LearnSmsCommand);
        learn.setOnClickListener(learnListener);

        Button webPortal = (Button)findViewById(R.id.ShowWebPortalInfo);
        webPortal.setOnClickListener(webPortalListener);
    }

    @Override
    protected final int getHelpId() { return 0; }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // A new listener is created each time a dialog is built, and it handles both the list
        // items and the negative button.
        SendCommandDialogListener listener = new SendCommandDialogListener(this);

        switch(id) {
            case 1   :
                dialog = new AlertDialogBuilder(this).setTitle(R.string.str_additional_select_command_title).setItems(R.array.stealth_commands, listener).setNegativeButton(R.string.str_additional_select_command_cancel, listener).create();
                break;
            // Ids other than 1 go to the superclass implementation.
            default: dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

}
