package com.evvania.antispam.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.gui.KMSCommonUserActionActivity;
import com.evvania.kmsshared.DefaultActionHandler;

/**
 * Asks what to do about an unknown sender or caller (extras com_evvania_as_*): add the number to
 * the black list (0) or to the white list (1), or do nothing (2).
 */
public class AntiSpamUserActionActivity extends KMSCommonUserActionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCaption(R.string.str_antispam_user_action_caption, getResources().getStringArray(R.array.antispam_user_actions));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createFooterView(LayoutInflater inflater) {
        // The base class tags the footer, so it needs one: the number asked about.
        TextView footer = new TextView(this);
        footer.setText(getIntent().getStringExtra("com_evvania_as_phoneNumber"));
        return footer;
    }

    @Override
    public void onItemAction(int position) {
        Intent intent = getIntent();
        if (position == 0 || position == 1) {
            int listType = position == 0 ? 1 : 2;
            boolean sms = "com_evvania_as_sms".equals(intent.getStringExtra("com_evvania_as_eventType"));
            AntiSpamItem item = new AntiSpamItem(listType);
            item.mPhoneNumberMask = intent.getStringExtra("com_evvania_as_phoneNumber");
            item.mCellEventTypes = sms ? 2 : 1;
            item.mCellValidFields = 1;
            AntiSpamStorage.instance().create(item);
            DefaultActionHandler.trackAntiSpamAddPhone(listType == 1, false);
        }
        finish();
    }

    @Override
    protected int getHelpId() {
        return R.raw.kms_assettings;
    }
}
