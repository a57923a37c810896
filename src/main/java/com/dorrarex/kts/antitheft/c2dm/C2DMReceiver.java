package com.dorrarex.kts.antitheft.c2dm;

import android.content.Intent;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.evvania.kmsshared.KMSApplication;

public class C2DMReceiver extends C2DMBaseReceiver {

    public C2DMReceiver() {
        super("push-sender@mail.example");
    }

    @Override
    protected final void a(Intent intent) {
        String message = intent.getExtras().getString("message");
        // Only a "sync" message starts a sync, and only once the anti-theft manager exists. Other
        // messages are ignored.
        if ("sync".equals(message) && KMSApplication.getAntiThiefFacade() != null) {
            KMSApplication.getAntiThiefFacade().syncNow();
        }
    }
}
