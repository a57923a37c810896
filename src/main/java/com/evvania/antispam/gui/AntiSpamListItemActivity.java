package com.evvania.antispam.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dorrarex.kts.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.gui.KMSBaseActivity;

import unnamed.ActionButtonClickListener;
import unnamed.AntiSpamItemSaveListener;
import unnamed.ButtonEnableTextWatcher;
import unnamed.ConfirmDialogClickListener;
import unnamed.DeviceInfo;

/**
 * Edits one list entry (extras newItem, listType, itemType, itemIndex): its number mask and, for
 * SMS entries, its text mask. Save (Button01) stores it; the second button deletes it (1), moves
 * it to the other list (2) or, for a new entry, switches the list (3).
 */
public class AntiSpamListItemActivity extends KMSBaseActivity {
    private EditText phoneNumberField;
    private EditText textField;
    private String initialPhoneNumber;
    private AntiSpamItem item;
    private int listType;
    private int buttonAction;

    public static EditText getPhoneNumberField(AntiSpamListItemActivity a) {
        return a.phoneNumberField;
    }

    public static EditText getTextField(AntiSpamListItemActivity a) {
        return a.textField;
    }

    public static String getInitialPhoneNumber(AntiSpamListItemActivity a) {
        return a.initialPhoneNumber;
    }

    public static AntiSpamItem getItem(AntiSpamListItemActivity a) {
        return a.item;
    }

    public static int getButtonAction(AntiSpamListItemActivity a) {
        return a.buttonAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.antispam_list_item, 0);
        Intent intent = getIntent();
        listType = intent.getIntExtra("listType", 1);
        boolean newItem = intent.getBooleanExtra("newItem", true);
        if (!newItem) {
            item = AntiSpamStorage.instance().get(listType, intent.getIntExtra("itemIndex", 0));
            initialPhoneNumber = item.mPhoneNumberMask;
        } else {
            initialPhoneNumber = intent.getStringExtra("phoneNumber");
        }
        phoneNumberField = (EditText) findViewById(R.id.PhoneNumberEdit);
        textField = (EditText) findViewById(R.id.TextEdit);
        if (initialPhoneNumber != null) {
            phoneNumberField.setText(DeviceInfo.isPrivateNumber(initialPhoneNumber)
                    ? getString(R.string.str_antispam_private_number) : initialPhoneNumber);
        }
        if (item != null && item.mTextMask != null) {
            textField.setText(item.mTextMask);
        } else if (intent.getStringExtra("text") != null) {
            textField.setText(intent.getStringExtra("text"));
        }
        textField.setEnabled(intent.getIntExtra("itemType", 2) == 2 || intent.getIntExtra("itemType", 2) == 3);
        ButtonEnableTextWatcher watcher = new ButtonEnableTextWatcher(this);
        phoneNumberField.addTextChangedListener(watcher);
        textField.addTextChangedListener(watcher);
        Button save = (Button) findViewById(R.id.Button01);
        save.setOnClickListener(new AntiSpamItemSaveListener(this));
        save.setEnabled(phoneNumberField.length() > 0 || textField.length() > 0);
        Button action = (Button) findViewById(R.id.Button02);
        buttonAction = newItem ? 3 : 1;
        action.setText(newItem ? R.string.str_antispam_select_list : R.string.str_antispam_delete);
        action.setOnClickListener(new ActionButtonClickListener(this));
    }

    /** The entry was stored (previousNumber: its number before the edit, null for a new one). */
    public void onItemSaved(AntiSpamItem saved, String previousNumber) {
        item = saved;
        setResult(RESULT_OK);
        finish();
    }

    public static void deleteItem(AntiSpamListItemActivity a) {
        if (a.item != null) {
            AntiSpamStorage.instance().delete(a.listType, a.getIntent().getIntExtra("itemIndex", 0));
        }
        a.finish();
    }

    /** Moves the entry to the other list. */
    public static void moveItem(AntiSpamListItemActivity a) {
        if (a.item != null) {
            a.item.mItemType = a.listType == 1 ? 2 : 1;
            AntiSpamStorage.instance().update(a.listType, a.getIntent().getIntExtra("itemIndex", 0), a.item);
        }
        a.finish();
    }

    /** A new entry goes to the other list. */
    public static void selectList(AntiSpamListItemActivity a) {
        a.listType = a.listType == 1 ? 2 : 1;
        a.getIntent().putExtra("listType", a.listType);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ConfirmDialogClickListener listener = new ConfirmDialogClickListener(this);
        return new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setItems(R.array.antispam_item_actions, listener).create();
    }

    @Override
    public int getHelpId() {
        return R.raw.kms_assettings;
    }
}
