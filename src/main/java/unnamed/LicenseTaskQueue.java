package unnamed;

import android.content.Context;
import android.util.Log;

import com.dorrarex.kts.antitheft.QueueItem;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The anti-theft offline queue: portal requests that could not be sent yet. Items are kept once
 * each (QueueItem equality is by class and id) and saved to a file in the app's files dir, so they
 * survive a restart.
 */
public final class LicenseTaskQueue implements QueueSink {
    private static final String FILE_NAME = "at_queue.dat";

    private final File file;
    private final LinkedHashSet items = new LinkedHashSet();

    public LicenseTaskQueue(Context context) {
        this.file = new File(context.getFilesDir(), FILE_NAME);
        load();
    }

    @Override
    public final synchronized void enqueue(QueueItem[] newItems) {
        for (int i = 0; i < newItems.length; i++) {
            items.add(newItems[i]);
        }
        save();
    }

    public final synchronized void remove(QueueItem item) {
        if (items.remove(item)) {
            save();
        }
    }

    /**
     * Takes every queued item out of the queue; an item that fails again is queued again by its
     * sender.
     */
    public final synchronized List takeAll() {
        List result = new ArrayList(items);
        items.clear();
        save();
        return result;
    }

    public final synchronized int size() {
        return items.size();
    }

    /**
     * The licence that decides whether queued work may run; the main window shows its state.
     */
    public static LicenseStatus getState() {
        return KMSApplication.getInstance().getFeatureFlags().getLicense();
    }

    private void load() {
        ArrayList stored = (ArrayList) ObjectFiles.loadObject(file);
        if (stored != null) {
            items.addAll(stored);
        }
    }

    private void save() {
        if (!ObjectFiles.saveObject(file, new ArrayList(items))) {
            Log.e("KMS-ANTI-THIEF", "Queue file not saved");
        }
    }
}
