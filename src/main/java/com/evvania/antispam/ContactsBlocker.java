package com.evvania.antispam;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AntiSpamFilter;
import unnamed.BlockedContactsCollector;
import unnamed.CallLogDraft;
import unnamed.ContactsScanCollector;
import unnamed.SpamFilter;

/**
 * Call blocking at the contact level: every contact with a black-listed number gets the contacts
 * provider's "send to voicemail" flag, so the phone itself rejects its calls. Switching it off
 * clears the flag again, except on the contacts that had it before (their ids are remembered).
 */
public final class ContactsBlocker {
    private static final String PREFS = "contacts_blocker";
    private static final String KEY_OWN = "own_voicemail_contacts";

    private final Context context;
    private final SpamFilter spamFilter;
    private final ContactLookup contactLookup;

    private ContactsBlocker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.spamFilter = new AntiSpamFilter(1);
        this.contactLookup = new ContactLookup(this.context);
    }

    /**
     * The contacts that were sent to voicemail by the user, before blocking marked any.
     */
    public static final class ContactLookup {
        private final SharedPreferences prefs;

        ContactLookup(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public boolean isOwnVoicemailContact(Context context, String contactId) {
            return prefs.getStringSet(KEY_OWN, new HashSet()).contains(contactId);
        }

        void remember(Set contactIds) {
            prefs.edit().putStringSet(KEY_OWN, contactIds).commit();
        }

        private boolean isSaved() {
            return prefs.contains(KEY_OWN);
        }

        private void forget() {
            prefs.edit().remove(KEY_OWN).commit();
        }
    }

    public static SpamFilter getSpamFilter(ContactsBlocker blocker) {
        return blocker.spamFilter;
    }

    public static ContactLookup getContactLookup(ContactsBlocker blocker) {
        return blocker.contactLookup;
    }

    public static Context getContext(ContactsBlocker blocker) {
        return blocker.context;
    }

    /** A black-list entry that blocks calls from a number. */
    public static boolean isCallBlockingItem(AntiSpamItem item) {
        return item.mItemType == 1 && (item.mCellEventTypes & 1) != 0 && (item.mCellValidFields & 1) != 0
                && item.mPhoneNumberMask != null && item.mPhoneNumberMask.length() > 0;
    }

    /** Turns contact blocking on or off, off the calling thread. */
    public static void setBlocking(Context context, final boolean enable) {
        final ContactsBlocker blocker = new ContactsBlocker(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    blocker.apply();
                } else {
                    blocker.release();
                }
            }
        }).start();
    }

    /** Turns contact blocking off (the filter is off). */
    public static void disable() {
        setBlocking(KMSApplication.sAppContext, false);
    }

    /**
     * Takes every contact out of blocking at once, so nothing of it stays behind (uninstall).
     */
    public static void unblockContacts(Context context) {
        new ContactsBlocker(context).release();
    }

    private void apply() {
        Set own = new HashSet();
        Cursor cursor = null;
        boolean saved = contactLookup.isSaved();
        try {
            cursor = saved ? null : context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] { ContactsContract.Contacts._ID }, ContactsContract.Contacts.SEND_TO_VOICEMAIL + " = ?",
                    new String[] { "1" }, null);
            while (cursor != null && cursor.moveToNext()) {
                own.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.e("KMS", "Contacts unreadable: " + e);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!saved) {
            contactLookup.remember(own);
        }
        List ids = new ArrayList();
        List flags = new ArrayList();
        scan(new BlockedContactsCollector(this, ids, flags));
        write(ids, flags);
    }

    private void release() {
        if (!contactLookup.isSaved()) {
            return;
        }
        List ids = new ArrayList();
        List flags = new ArrayList();
        scan(new ContactsScanCollector(this, ids, flags));
        write(ids, flags);
        contactLookup.forget();
    }

    /** Hands each contact's numbers to the collector. */
    private void scan(CallLogDraft collector) {
        Cursor cursor = null;
        String lastContact = null;
        boolean wantMore = true;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER },
                    null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            while (cursor != null && cursor.moveToNext()) {
                String contact = cursor.getString(0);
                if (!contact.equals(lastContact)) {
                    lastContact = contact;
                    wantMore = true;
                }
                if (wantMore) {
                    wantMore = collector.onContact(contact, cursor.getString(1));
                }
            }
        } catch (RuntimeException e) {
            Log.e("KMS", "Contacts unreadable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Sets the voicemail flag of each contact: true on, false off, null left as it is. */
    private void write(List ids, List flags) {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < ids.size(); i++) {
            Boolean flag = (Boolean) flags.get(i);
            if (flag == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.SEND_TO_VOICEMAIL, flag.booleanValue() ? 1 : 0);
            try {
                resolver.update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = ?",
                        new String[] { (String) ids.get(i) });
            } catch (RuntimeException e) {
                Log.e("KMS", "Contact " + ids.get(i) + " not updated: " + e);
            }
        }
    }
}
