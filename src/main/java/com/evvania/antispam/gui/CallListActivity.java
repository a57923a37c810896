package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSCommonContactsActivity;

import java.util.Vector;

import unnamed.CallLogKeyBase;
import unnamed.CallLogLoader;

/**
 * Picks a number from the call log for a list entry: the log is read off the UI thread, and the
 * chosen number goes back to the caller (result extra phoneNumber).
 */
public class CallListActivity extends KMSCommonContactsActivity {
    private final Vector callItems = new Vector();

    public static Vector getCallItems(CallListActivity a) {
        return a.callItems;
    }

    public static void refreshList(CallListActivity a) {
        a.reloadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setButtonResources(getTitleId(), R.string.str_antispam_add_number, R.drawable.ico_add,
                R.drawable.ico_add_disabled);
        super.onCreate(savedInstanceState);
        new Thread(createLoader()).start();
    }

    protected int getTitleId() {
        return R.string.str_antispam_call_list_title;
    }

    /** Reads the numbers off the UI thread into the items. */
    protected Runnable createLoader() {
        return new CallLogLoader(this);
    }

    @Override
    protected Vector loadItems() {
        return new Vector(callItems);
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
        result.putExtra("phoneNumber", ((CallLogKeyBase) callItems.elementAt(pos)).phoneNumber);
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
