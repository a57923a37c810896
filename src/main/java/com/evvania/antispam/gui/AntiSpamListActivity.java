package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;

import com.dorrarex.kts.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.gui.KMSCommonContactsActivity;

import java.util.Vector;

import unnamed.CallLogKeyBase;

/**
 * The black list (extra listType 1) or the white list (2): add an entry with the button, open an
 * entry to edit it, long-press to delete it.
 */
public class AntiSpamListActivity extends KMSCommonContactsActivity {
    private int listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = getIntent().getIntExtra("listType", 1);
        setButtonResources(listType == 2 ? R.string.str_antispam_white_list_title : R.string.str_antispam_black_list_title,
                R.string.str_antispam_add_number, R.drawable.ico_add, R.drawable.ico_add_disabled);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadItems();
    }

    @Override
    protected Vector loadItems() {
        Vector rows = new Vector();
        AntiSpamStorage storage = AntiSpamStorage.instance();
        for (int i = 0; i < storage.size(listType); i++) {
            AntiSpamItem item = storage.get(listType, i);
            String number = (item.mCellValidFields & 1) != 0 ? item.mPhoneNumberMask : "";
            if ("-2".equals(number)) {
                number = getString(R.string.str_antispam_private_number);
            }
            String text = (item.mCellValidFields & 2) != 0 ? item.mTextMask : null;
            CallLogKeyBase row = new CallLogKeyBase(text == null ? 1 : 2, R.drawable.ico_contact, R.drawable.ico_contact,
                    number.length() > 0 ? number : text, number);
            if (text != null) {
                row.subtitle = text;
            }
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(this, AntiSpamListItemActivity.class);
        intent.putExtra("newItem", true);
        intent.putExtra("listType", listType);
        intent.putExtra("itemType", 3);
        startActivity(intent);
    }

    @Override
    public void onItemClicked(int pos) {
        AntiSpamItem item = AntiSpamStorage.instance().get(listType, pos);
        Intent intent = new Intent(this, AntiSpamListItemActivity.class);
        intent.putExtra("newItem", false);
        intent.putExtra("listType", listType);
        intent.putExtra("itemType", item.mCellEventTypes);
        intent.putExtra("itemIndex", pos);
        startActivity(intent);
    }

    @Override
    public boolean canDeleteItem(int pos) {
        AntiSpamStorage.instance().delete(listType, pos);
        removeItem(pos);
        return true;
    }

    @Override
    protected int getHelpId() {
        return R.raw.kms_assettings;
    }
}
