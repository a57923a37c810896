package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Hashtable;

/**
 * In-memory table of the original proxy values, persisted to the private file wfapnbak. Integers
 * are kept as strings. Puts are not stored until save is called.
 */
final class SettingsBackup {
    private ProxySettings owner;

    private Hashtable values;

    SettingsBackup(ProxySettings owner) {
        this.owner = owner;
        load();
    }

    /**
     * When the load yields null, the table starts empty.
     */
    private synchronized void load() {
        values = (Hashtable) ObjectFiles.loadObject(backupFile());
        if (values == null) {
            values = new Hashtable();
        }
    }

    /**
     * Writes the whole table, replacing the earlier file contents.
     */
    synchronized void save() {
        ObjectFiles.saveObject(backupFile(), values);
    }

    private synchronized File backupFile() {
        File dir = owner.context.getDir("", Context.MODE_PRIVATE);
        return new File(dir, "wfapnbak");
    }

    synchronized SettingsBackup putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    synchronized SettingsBackup putInt(String key, int value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    synchronized String getString(String key, String defaultValue) {
        String result = (String) values.get(key);
        return result != null ? result : defaultValue;
    }

    synchronized int getInt(String key, int defaultValue) {
        String result = (String) values.get(key);
        if (result != null) {
            try {
                return Integer.valueOf(result);
            } catch (NumberFormatException nfe) {
            }
        }

        return defaultValue;
    }
}
