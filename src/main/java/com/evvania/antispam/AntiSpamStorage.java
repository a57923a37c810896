package com.evvania.antispam;

import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.EmptyItemEnumeration;
import unnamed.ObjectFiles;

/**
 * The black list (1) and the white list (2), kept in the app's files dir (antispam.dat, written
 * through a .tmp file).
 */
public final class AntiSpamStorage {
    public static final int OK = 0;
    public static final int ALREADY_EXISTS = 2;
    private static final String FILE_NAME = "antispam.dat";
    private static AntiSpamStorage sInstance;

    private final File file;
    private Vector blackList = new Vector();
    private Vector whiteList = new Vector();

    private AntiSpamStorage(File file) {
        this.file = file;
        load();
    }

    public static synchronized AntiSpamStorage instance() {
        if (sInstance == null) {
            sInstance = new AntiSpamStorage(new File(KMSApplication.sAppContext.getFilesDir(), FILE_NAME));
        }
        return sInstance;
    }

    private Vector list(int listType) {
        return listType == 2 ? whiteList : blackList;
    }

    /** The entries of one list (1 black, 2 white), as a copy. */
    public synchronized Enumeration getIterator(int listType) {
        Vector list = list(listType);
        if (list.isEmpty()) {
            return new EmptyItemEnumeration(this);
        }
        return new Vector(list).elements();
    }

    public synchronized int size(int listType) {
        return list(listType).size();
    }

    public synchronized AntiSpamItem get(int listType, int index) {
        return (AntiSpamItem) list(listType).elementAt(index);
    }

    private boolean exists(AntiSpamItem item, AntiSpamItem except) {
        for (int type = 1; type <= 2; type++) {
            Vector list = list(type);
            for (int i = 0; i < list.size(); i++) {
                Object other = list.elementAt(i);
                if (other != except && other.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds the entry to its list (mItemType); 2 when the same entry is already in a list. */
    public synchronized int create(AntiSpamItem item) {
        if (exists(item, null)) {
            return ALREADY_EXISTS;
        }
        list(item.mItemType).add(item);
        save();
        return OK;
    }

    /**
     * Puts the entry in the place of entry index of list listType (moving it to the entry's own
     * list when that differs); 2 when another entry is the same.
     */
    public synchronized int update(int listType, int index, AntiSpamItem item) {
        Vector list = list(listType);
        AntiSpamItem old = index >= 0 && index < list.size() ? (AntiSpamItem) list.elementAt(index) : null;
        if (exists(item, old)) {
            return ALREADY_EXISTS;
        }
        if (old != null && item.mItemType == listType) {
            list.setElementAt(item, index);
        } else {
            if (old != null) {
                list.removeElementAt(index);
            }
            list(item.mItemType).add(item);
        }
        save();
        return OK;
    }

    public synchronized void delete(int listType, int index) {
        list(listType).removeElementAt(index);
        save();
    }

    /** Adds imported entries (lists and contact entries of the free edition) that are new. */
    public synchronized void importItems(Vector items, Vector contacts) {
        Vector all = new Vector(items);
        all.addAll(contacts);
        for (int i = 0; i < all.size(); i++) {
            AntiSpamItem item = (AntiSpamItem) all.elementAt(i);
            if (!exists(item, null)) {
                list(item.mItemType).add(item);
            }
        }
        save();
    }

    private void load() {
        Vector[] stored = (Vector[]) ObjectFiles.loadObject(file);
        if (stored != null) {
            blackList = stored[0];
            whiteList = stored[1];
        }
    }

    private void save() {
        if (!ObjectFiles.saveObject(file, new Vector[] {blackList, whiteList})) {
            Log.e("KMS", "Anti-spam lists not saved");
        }
    }
}
