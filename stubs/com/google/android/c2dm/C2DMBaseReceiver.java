// Stand-in for Google's C2DM client helper (com.google.android.c2dm.C2DMBaseReceiver). The C2DM
// push service is retired and its library can't be had; this plain receiver hands each push
// message intent to the subclass hook, so a test or a local sender can deliver "message" extras.
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends BroadcastReceiver {
    public static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    private final String senderId;

    public C2DMBaseReceiver(String senderId) {
        this.senderId = senderId;
    }

    public final String getSenderId() {
        return senderId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVE_ACTION.equals(intent.getAction()) && intent.getExtras() != null) {
            a(intent);
        }
    }

    /** Called with each push message. */
    protected abstract void a(Intent intent);
}
