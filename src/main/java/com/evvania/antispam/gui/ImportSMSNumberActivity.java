package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSCommonContactsActivity;

import java.util.Vector;

import unnamed.CallLogKeyBase;
import unnamed.SmsNumberLoader;

/**
 * Picks a number from the received SMS for a list entry: the inbox is read off the UI thread, and the
 * chosen number goes back to the caller (result extra phoneNumber).
 */
public class ImportSMSNumberActivity extends KMSCommonContactsActivity {
    private final Vector smsItems = new Vector();

    public static Vector getSmsItems(ImportSMSNumberActivity a) {
        return a.smsItems;
    }

    public static void refreshList(ImportSMSNumberActivity a) {
        a.reloadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setButtonResources(R.string.str_antispam_sms_list_title, R.string.str_antispam_add_number, R.drawable.ico_add,
                R.drawable.ico_add_disabled);
        super.onCreate(savedInstanceState);
        new Thread(new SmsNumberLoader(this)).start();
    }

    @Override
    protected Vector loadItems() {
        return new Vector(smsItems);
    }

    @Override
    protected boolean canItemsFocus() {
        return false;
    }

    @Override
    public void onButtonClick() {
    }

    @Override
    public void onItemClicked(int pos) {
        Intent result = new Intent();
        result.putExtra("phoneNumber", ((CallLogKeyBase) smsItems.elementAt(pos)).phoneNumber);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean canDeleteItem(int pos) {
        return false;
    }

    @Override
    protected int getHelpId() {
        return R.raw.kms_assettings;
    }
}
