package com.evvania.privacyprotection.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSCommonContactsActivity;
import com.evvania.privacyprotection.PPItemsStorage;

import java.util.Vector;

import unnamed.AddPhoneClickListener;
import unnamed.CallLogKeyBase;
import unnamed.ContactNameResolver;
import unnamed.ContactsDialogClickListener;
import unnamed.DeleteContactClickListener;
import unnamed.DialogOptionClickListener;
import unnamed.NoOpDialogClickListener;
import unnamed.PhoneActionClickListener;
import unnamed.UpdatePhoneClickListener;

/**
 * The numbers privacy protection hides. Dialogs: 1 add from contacts or by typing, 2 type a new
 * number, 3 confirm, 4 remove a contact row, 5 nothing to do, 6 edit a number, 7 actions on a
 * number.
 */
public class PPContactsActivity extends KMSCommonContactsActivity {
    private Vector phoneEntries = new Vector();
    private int selectedPosition;
    private EditText newPhoneField;
    private EditText editPhoneField;

    public static PPItemsStorage getContacts(PPContactsActivity a) {
        return PPItemsStorage.getInstance();
    }

    public static boolean containsPhone(PPContactsActivity a, String phone) {
        return PPItemsStorage.getInstance().containsPhone(phone);
    }

    public static EditText getNewPhoneField(PPContactsActivity a) {
        return a.newPhoneField;
    }

    public static EditText getEditPhoneField(PPContactsActivity a) {
        return a.editPhoneField;
    }

    public static Vector getPhoneEntries(PPContactsActivity a) {
        return a.phoneEntries;
    }

    public static int getSelectedPosition(PPContactsActivity a) {
        return a.selectedPosition;
    }

    public static void onPhoneAdded(PPContactsActivity a) {
        a.reloadItems();
    }

    public static void onPhoneExists(PPContactsActivity a) {
        a.showDialog(5);
    }

    public static void onPhoneUpdated(PPContactsActivity a) {
        a.reloadItems();
    }

    public static void onPhoneRemoved(PPContactsActivity a, int position) {
        a.reloadItems();
    }

    public static void onContactRemoved(PPContactsActivity a, int position) {
        a.reloadItems();
    }

    public static void onConfirm(PPContactsActivity a) {
        a.reloadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setButtonResources(R.string.str_pp_contacts_title, R.string.str_pp_add_contact, R.drawable.ico_add,
                R.drawable.ico_add_disabled);
        super.onCreate(savedInstanceState);
        reloadItems();
    }

    @Override
    protected Vector loadItems() {
        phoneEntries = new Vector();
        Vector phones = PPItemsStorage.getInstance().getPhones();
        for (int i = 0; i < phones.size(); i++) {
            String phone = (String) phones.elementAt(i);
            String name = ContactNameResolver.getInstance().resolveName(this, phone);
            phoneEntries.add(new CallLogKeyBase(name.length() > 0 ? 2 : 1, R.drawable.ico_contact, R.drawable.ico_contact,
                    name.length() > 0 ? name : phone, phone));
        }
        return phoneEntries;
    }

    @Override
    public void onButtonClick() {
        showDialog(1);
    }

    @Override
    public void onItemClicked(int pos) {
        selectedPosition = pos;
        showDialog(7);
    }

    @Override
    public boolean canDeleteItem(int pos) {
        selectedPosition = pos;
        showDialog(4);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(),
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String phone = cursor.getString(0);
                if (containsPhone(this, phone)) {
                    onPhoneExists(this);
                } else {
                    PPItemsStorage.getInstance().addPhone(phone);
                    onPhoneAdded(this);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.str_pp_contacts_title);
        switch (id) {
        case 1:
            return builder.setItems(R.array.pp_add_options, new DialogOptionClickListener(this)).create();
        case 2:
            newPhoneField = new EditText(this);
            newPhoneField.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            return builder.setView(newPhoneField).setPositiveButton(android.R.string.ok, new AddPhoneClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this)).create();
        case 3:
            return builder.setMessage(R.string.str_pp_confirm).setPositiveButton(android.R.string.ok, new ContactsDialogClickListener(this))
                    .create();
        case 4:
            return builder.setItems(R.array.pp_contact_actions, new DeleteContactClickListener(this)).create();
        case 5:
            return builder.setMessage(R.string.str_pp_phone_exists).setPositiveButton(android.R.string.ok, new NoOpDialogClickListener(this))
                    .create();
        case 6:
            editPhoneField = new EditText(this);
            editPhoneField.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            return builder.setView(editPhoneField).setPositiveButton(android.R.string.ok, new UpdatePhoneClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this)).create();
        case 7:
            return builder.setItems(R.array.pp_phone_actions, new PhoneActionClickListener(this)).create();
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 6 && selectedPosition < phoneEntries.size()) {
            editPhoneField.setText(((CallLogKeyBase) phoneEntries.elementAt(selectedPosition)).phoneNumber);
        } else if (id == 2) {
            newPhoneField.setText("");
        }
    }

    @Override
    protected int getHelpId() {
        return R.raw.kms_privacyprotectionsettings;
    }
}
