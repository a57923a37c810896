package com.evvania.privacyprotection;

import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import unnamed.DeviceInfo;
import unnamed.ObjectFiles;

/**
 * The phone numbers whose contacts, calls and SMS privacy protection hides, kept in the app's
 * files dir (pp_items.dat, written through a .tmp file).
 */
public final class PPItemsStorage {
    private static final String FILE_NAME = "pp_items.dat";
    private static PPItemsStorage sInstance;

    private final File file;
    private Vector phones = new Vector();

    private PPItemsStorage(File file) {
        this.file = file;
        load();
    }

    public static synchronized PPItemsStorage getInstance() {
        if (sInstance == null) {
            sInstance = new PPItemsStorage(new File(KMSApplication.sAppContext.getFilesDir(), FILE_NAME));
        }
        return sInstance;
    }

    public synchronized boolean isEmpty() {
        return phones.isEmpty();
    }

    public synchronized boolean containsPhone(String phone) {
        return phones.contains(phone);
    }

    /** The numbers, in the order they were added. */
    public synchronized Vector getPhones() {
        return new Vector(phones);
    }

    /** The numbers, normalized for matching against the phone's stores. */
    public synchronized Set getNumberSet() {
        Set set = new HashSet();
        for (int i = 0; i < phones.size(); i++) {
            set.add(phones.elementAt(i));
            set.add(DeviceInfo.normalizeNumber((String) phones.elementAt(i)));
        }
        return set;
    }

    public synchronized void addPhone(String phone) {
        if (!phones.contains(phone)) {
            phones.add(phone);
            save();
        }
    }

    public synchronized void updatePhone(String oldPhone, String newPhone) {
        int index = phones.indexOf(oldPhone);
        if (index >= 0) {
            phones.setElementAt(newPhone, index);
            save();
        }
    }

    public synchronized void removePhone(String phone) {
        if (phones.remove(phone)) {
            save();
        }
    }

    public synchronized void removeContact(int position) {
        if (position >= 0 && position < phones.size()) {
            phones.removeElementAt(position);
            save();
        }
    }

    private void load() {
        Vector stored = (Vector) ObjectFiles.loadObject(file);
        if (stored != null) {
            phones = stored;
        }
    }

    private void save() {
        if (!ObjectFiles.saveObject(file, phones)) {
            Log.e("KMS", "Privacy list not saved");
        }
    }
}
