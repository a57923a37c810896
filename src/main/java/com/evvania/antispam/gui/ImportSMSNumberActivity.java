package com.evvania.antispam.gui;

import com.dorrarex.kts.R;

import java.util.Vector;

import unnamed.SmsNumberLoader;

/**
 * Picks a number from the received SMS for a list entry, the way CallListActivity picks one from
 * the call log.
 */
public class ImportSMSNumberActivity extends CallListActivity {
    public static Vector getSmsItems(ImportSMSNumberActivity a) {
        return getCallItems(a);
    }

    @Override
    protected int getTitleId() {
        return R.string.str_antispam_sms_list_title;
    }

    @Override
    protected Runnable createLoader() {
        return new SmsNumberLoader(this);
    }
}
