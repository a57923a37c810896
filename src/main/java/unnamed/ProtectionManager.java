package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.evvania.privacyprotection.PPItemsStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Privacy protection's hide switch. Hiding (screen-off timeout, a "hide:" SMS or the privacy
 * screen) turns the privacy mode on, moves what the privacy settings choose of the protected
 * numbers (their contacts, SMS and call-log rows) into backup files in the app's files dir and
 * turns account auto-sync off (unhiding sets it back as it was); SMS and calls from those numbers that arrive while hidden are moved
 * too, as the settings choose. Unhiding puts everything back. Wake-lock holders registered here
 * are released once hiding is done.
 */
public final class ProtectionManager implements PriorityHandler {
    private static final String BACKUP_PREFIX = "pp_calls_";
    private static final String INCOMING_CALLS_FILE = BACKUP_PREFIX + "incoming.dat";
    private static final String SMS_BACKUP_PREFIX = "pp_sms_";
    private static final String INCOMING_SMS_FILE = SMS_BACKUP_PREFIX + "incoming.dat";
    private static final String CONTACTS_BACKUP_PREFIX = "pp_contacts_";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    /** The SMS inbox's message type. */
    private static final int SMS_INBOX_TYPE = 1;
    /** A contact's data row: its kind and values; photos are left out. */
    private static final String[] DATA_COLUMNS = { ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2, ContactsContract.Data.DATA3, ContactsContract.Data.DATA4,
            ContactsContract.Data.DATA5, ContactsContract.Data.DATA6, ContactsContract.Data.DATA7,
            ContactsContract.Data.DATA8, ContactsContract.Data.DATA9, ContactsContract.Data.DATA10,
            ContactsContract.Data.DATA11, ContactsContract.Data.DATA12, ContactsContract.Data.DATA13,
            ContactsContract.Data.DATA14 };
    private static final Set observers = new HashSet();

    private final Context context;
    private TelephonyMonitor eventManager;
    /**
     * Received SMS already written to the backup (address and body), until their stored copy in
     * the inbox is seen and deleted.
     */
    private final List savedReceivedSms = new ArrayList();

    public ProtectionManager(Context context) {
        this.context = context;
    }

    public static void register(WakeLockObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public static void unregister(WakeLockObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private static void notifyObservers() {
        Object[] snapshot;
        synchronized (observers) {
            snapshot = observers.toArray();
            observers.clear();
        }
        for (int i = 0; i < snapshot.length; i++) {
            ((WakeLockObserver) snapshot[i]).onChanged(true);
        }
    }

    public final void setEventManager(TelephonyMonitor eventManager) {
        this.eventManager = eventManager;
    }

    private static ProtectionModeSettings settings() {
        return (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
    }

    /**
     * Hides now, off the calling thread. sender is the phone a "hide:" SMS came from, null for the
     * screen-off timeout.
     */
    public final void handleCommand(final String sender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                hide();
                Log.i("KMS", "Privacy protection on" + (sender != null ? " by SMS from " + sender : ""));
            }
        }).start();
    }

    public final synchronized void hide() {
        ProtectionModeSettings settings = settings();
        try {
            if (!settings.isCurrentMode()) {
                // Keeps account sync from sending the deletions below to the accounts' servers;
                // the sync state before is saved in the settings (key 10).
                AutoSyncManager.getInstance().disableAutoSync(context);
                settings.setValue(1, Boolean.TRUE);
                settings.save();
            }
            if (settings.isContacts()) {
                moveContactsToBackup();
            }
            if (settings.isSms()) {
                moveSmsToBackup();
            }
            if (settings.isCalls()) {
                moveCallsToBackup();
            }
        } finally {
            notifyObservers();
        }
    }

    public final synchronized void unhide() {
        ProtectionModeSettings settings = settings();
        restoreContacts();
        restoreSms();
        restoreCalls();
        if (settings.isCurrentMode()) {
            settings.setValue(1, Boolean.FALSE);
            settings.save();
            AutoSyncManager.getInstance().restoreAutoSync(context);
        }
    }

    /** The backup files whose names start with prefix. */
    private File[] backupFiles(String prefix) {
        Vector found = new Vector();
        File[] files = context.getFilesDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith(prefix)) {
                found.addElement(files[i]);
            }
        }
        return (File[]) found.toArray(new File[found.size()]);
    }

    /** Whether the number is one of the protected numbers, as given or without separators. */
    private static boolean isProtected(Set numbers, String number) {
        return number != null && (numbers.contains(number) || numbers.contains(DeviceInfo.normalizeNumber(number)));
    }

    private void moveCallsToBackup() {
        Set numbers = PPItemsStorage.getInstance().getNumberSet();
        if (numbers.isEmpty()) {
            return;
        }
        File backup = new File(context.getFilesDir(), BACKUP_PREFIX + System.currentTimeMillis() + ".dat");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(backup);
            Set ids = CallLogStorage.getInstance().backupCallLogs(context, out, numbers);
            out.close();
            out = null;
            if (ids == null || ids.isEmpty()) {
                backup.delete();
            } else {
                CallLogStorage.getInstance().deleteCallLogs(context, ids);
            }
        } catch (Exception e) {
            Log.e("KMS", "Calls not hidden: " + e);
        } finally {
            DeviceInfo.closeQuietly(out);
        }
    }

    /** A call that came in while hidden: its call-log row is appended to the backup and removed. */
    private void moveCallToBackup(long callId) {
        Set ids = new HashSet();
        ids.add(Long.valueOf(callId));
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(new File(context.getFilesDir(), INCOMING_CALLS_FILE), "rw");
            Set appended = CallLogStorage.getInstance().appendCallLogs(context, file, ids);
            file.close();
            file = null;
            CallLogStorage.getInstance().deleteCallLogs(context, appended);
        } catch (Exception e) {
            Log.e("KMS", "Call not hidden: " + e);
        } finally {
            DeviceInfo.closeQuietly(file);
        }
    }

    private void restoreCalls() {
        File[] files = backupFiles(BACKUP_PREFIX);
        Vector results = new Vector();
        for (int i = 0; i < files.length; i++) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(files[i]);
                CallLogStorage.getInstance().restoreCallLogs(context, in, results);
                files[i].delete();
            } catch (Exception e) {
                Log.e("KMS", "Calls not restored from " + files[i] + ": " + e);
            } finally {
                DeviceInfo.closeQuietly(in);
            }
        }
        Log.i("KMS", "Calls restored per backup file: " + results);
    }

    /**
     * SMS record of the backup files: address, date, type, body, read. A file holds records until
     * its end.
     */
    private static void writeSms(DataOutputStream out, String address, long date, int type, String body, int read)
            throws IOException {
        DeviceInfo.writeString(out, address);
        out.writeLong(date);
        out.writeInt(type);
        DeviceInfo.writeString(out, body);
        out.writeInt(read);
    }

    private void moveSmsToBackup() {
        Set numbers = PPItemsStorage.getInstance().getNumberSet();
        if (numbers.isEmpty()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        File backup = new File(context.getFilesDir(), SMS_BACKUP_PREFIX + System.currentTimeMillis() + ".dat");
        Set ids = new HashSet();
        Cursor cursor = null;
        DataOutputStream out = null;
        try {
            cursor = resolver.query(SMS_URI, new String[] { "_id", "address", "date", "type", "body", "read" },
                    DeviceInfo.buildSelection("address", numbers).toString(),
                    (String[]) numbers.toArray(new String[0]), "date ASC");
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            out = new DataOutputStream(new FileOutputStream(backup));
            while (cursor.moveToNext()) {
                writeSms(out, cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5));
                ids.add(Long.valueOf(cursor.getLong(0)));
            }
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("KMS", "SMS not hidden: " + e);
            backup.delete();
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DeviceInfo.closeQuietly(out);
        }
        for (Iterator it = ids.iterator(); it.hasNext();) {
            try {
                resolver.delete(ContentUris.withAppendedId(SMS_URI, ((Long) it.next()).longValue()), null, null);
            } catch (RuntimeException e) {
                Log.e("KMS", "SMS not deleted: " + e);
            }
        }
    }

    /** An SMS that came in while hidden is added to the backup of incoming SMS. */
    private boolean appendSmsToBackup(SmsEvent sms) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(context.getFilesDir(), INCOMING_SMS_FILE), true));
            writeSms(out, sms.address, sms.date, SMS_INBOX_TYPE, sms.body, 0);
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            Log.e("KMS", "SMS not hidden: " + e);
            return false;
        } finally {
            DeviceInfo.closeQuietly(out);
        }
    }

    private void restoreSms() {
        File[] files = backupFiles(SMS_BACKUP_PREFIX);
        ContentValues values = new ContentValues();
        for (int i = 0; i < files.length; i++) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(files[i]));
                while (true) {
                    try {
                        values.clear();
                        values.put("address", DeviceInfo.readString(in));
                        values.put("date", Long.valueOf(in.readLong()));
                        values.put("type", Integer.valueOf(in.readInt()));
                        values.put("body", DeviceInfo.readString(in));
                        values.put("read", Integer.valueOf(in.readInt()));
                    } catch (EOFException e) {
                        break;
                    }
                    context.getContentResolver().insert(SMS_URI, values);
                }
                files[i].delete();
            } catch (Exception e) {
                Log.e("KMS", "SMS not restored from " + files[i] + ": " + e);
            } finally {
                DeviceInfo.closeQuietly(in);
            }
        }
    }

    /**
     * Contacts with a protected number go to a backup file (per contact: its account, then its data
     * rows) and are deleted.
     */
    private void moveContactsToBackup() {
        Set numbers = PPItemsStorage.getInstance().getNumberSet();
        if (numbers.isEmpty()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Set rawContactIds = new HashSet();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER },
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                if (isProtected(numbers, cursor.getString(1))) {
                    rawContactIds.add(Long.valueOf(cursor.getLong(0)));
                }
            }
        } catch (RuntimeException e) {
            Log.e("KMS", "Contacts not hidden: " + e);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (rawContactIds.isEmpty()) {
            return;
        }
        File backup = new File(context.getFilesDir(), CONTACTS_BACKUP_PREFIX + System.currentTimeMillis() + ".dat");
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(backup));
            out.writeInt(rawContactIds.size());
            for (Iterator it = rawContactIds.iterator(); it.hasNext();) {
                writeContact(resolver, out, ((Long) it.next()).longValue());
            }
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("KMS", "Contacts not hidden: " + e);
            backup.delete();
            return;
        } finally {
            DeviceInfo.closeQuietly(out);
        }
        for (Iterator it = rawContactIds.iterator(); it.hasNext();) {
            try {
                resolver.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                        ((Long) it.next()).longValue()), null, null);
            } catch (RuntimeException e) {
                Log.e("KMS", "Contact not deleted: " + e);
            }
        }
    }

    private static void writeContact(ContentResolver resolver, DataOutputStream out, long rawContactId) throws IOException {
        String[] args = new String[] { String.valueOf(rawContactId) };
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
                ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE },
                ContactsContract.RawContacts._ID + "=?", args, null);
        try {
            boolean found = cursor != null && cursor.moveToFirst();
            DeviceInfo.writeString(out, found ? cursor.getString(0) : null);
            DeviceInfo.writeString(out, found ? cursor.getString(1) : null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = resolver.query(ContactsContract.Data.CONTENT_URI, DATA_COLUMNS,
                ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "<>?",
                new String[] { args[0], ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
        try {
            out.writeInt(cursor == null ? 0 : cursor.getCount());
            while (cursor != null && cursor.moveToNext()) {
                for (int i = 0; i < DATA_COLUMNS.length; i++) {
                    DeviceInfo.writeString(out, cursor.getString(i));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void restoreContacts() {
        File[] files = backupFiles(CONTACTS_BACKUP_PREFIX);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        for (int i = 0; i < files.length; i++) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(files[i]));
                int count = in.readInt();
                for (int contact = 0; contact < count; contact++) {
                    values.clear();
                    values.put(ContactsContract.RawContacts.ACCOUNT_NAME, DeviceInfo.readString(in));
                    values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, DeviceInfo.readString(in));
                    Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
                    int rows = in.readInt();
                    for (int row = 0; row < rows; row++) {
                        values.clear();
                        for (int column = 0; column < DATA_COLUMNS.length; column++) {
                            values.put(DATA_COLUMNS[column], DeviceInfo.readString(in));
                        }
                        if (uri != null) {
                            values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.valueOf(ContentUris.parseId(uri)));
                            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                        }
                    }
                }
                files[i].delete();
            } catch (Exception e) {
                Log.e("KMS", "Contacts not restored from " + files[i] + ": " + e);
            } finally {
                DeviceInfo.closeQuietly(in);
            }
        }
    }

    /**
     * While hidden: a call from a protected number that lands in the call log is moved to the
     * backup (incoming calls setting); an SMS from a protected number is moved to the backup and
     * kept from the user (incoming SMS setting): a just received one stops the broadcast, its
     * stored copy in the inbox is deleted.
     */
    @Override
    public final boolean handleEvent(PhoneEvent event) {
        ProtectionModeSettings settings = settings();
        if (!settings.isCurrentMode() || !isProtected(PPItemsStorage.getInstance().getNumberSet(), event.address)) {
            return false;
        }
        if (event instanceof CallEvent && ((CallEvent) event).callType == CallEvent.LOGGED
                && ((CallEvent) event).callLogType != CallLog.Calls.OUTGOING_TYPE && settings.isIncommingCalls()) {
            synchronized (this) {
                moveCallToBackup(((CallEvent) event).callId);
            }
            event.markDone();
            return true;
        }
        if (event instanceof SmsEvent && settings.isIncommingSms()) {
            SmsEvent sms = (SmsEvent) event;
            String key = sms.address + "\n" + sms.body;
            synchronized (this) {
                if (sms.type == SmsEvent.RECEIVED) {
                    if (appendSmsToBackup(sms)) {
                        savedReceivedSms.add(key);
                        sms.execute(false);
                        return true;
                    }
                } else if (sms.type == SmsEvent.STORED) {
                    if (savedReceivedSms.remove(key) || appendSmsToBackup(sms)) {
                        sms.execute(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
