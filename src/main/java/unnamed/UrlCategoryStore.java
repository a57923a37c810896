/*
 * Holds one process-wide set of UrlCategory values, loaded from "wfcat.dat" in an app-private
 * directory when the singleton is first created. addCategory, isEmpty and findCategory each lock
 * the set. findCategory scans the set for a category whose bit is set in a permission mask.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.components.urlchecker.UrlCategory;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public final class UrlCategoryStore {
    private static UrlCategoryStore instance;
    private HashSet categories;
    private Context context;

    /**
     * The first caller's Context is kept, and later contexts are ignored.
     */
    public static synchronized UrlCategoryStore getInstance(Context context) {
        UrlCategoryStore urlCategoryStore;
        synchronized (UrlCategoryStore.class) {
            if (instance == null) {
                instance = new UrlCategoryStore(context);
            }
            urlCategoryStore = instance;
        }
        return urlCategoryStore;
    }

    private UrlCategoryStore(Context context) {
        this.context = context;
        load();
    }

    public final void addCategory(UrlCategory urlCategory) {
        synchronized (this.categories) {
            this.categories.add(urlCategory);
        }
    }

    public final boolean isEmpty() {
        boolean isEmpty;
        synchronized (this.categories) {
            isEmpty = this.categories.isEmpty();
        }
        return isEmpty;
    }

    public final UrlCategory findCategory(long permcats) {
        synchronized (this.categories) {
            // HashSet order is unspecified, so when several bits match, the category returned is
            // not fixed.
            Iterator iterator = this.categories.iterator();
            while (iterator.hasNext()) {
                UrlCategory foundCategory = (UrlCategory) iterator.next();
                if (matchesMask(permcats, foundCategory)) {
                    return foundCategory;
                }
            }
            // No match, including an empty set, yields UrlCategory.NONE rather than null.
            UrlCategory urlCategory = UrlCategory.NONE;
            return urlCategory;
        }
    }

    private synchronized void load() {
        // A missing or unreadable file gives null, which is replaced by an empty set. A stored
        // object that is not a HashSet would fail this cast.
        this.categories = (HashSet) ObjectFiles.loadObject(getStorageFile());
        if (this.categories == null) {
            this.categories = new HashSet();
        }
    }

    private File getStorageFile() {
        return new File(this.context.getDir("", Context.MODE_PRIVATE), "wfcat.dat");
    }

    // Checks whether the category's bit is set in the mask.
    private static boolean matchesMask(long flags, UrlCategory category) {
        // For getValue() of 3 the mask is 8, so flags of 10 (binary 1010) match and flags of 5 do
        // not. Java takes long shift distances mod 64.
        return ((1L << category.getValue()) & flags) != 0;
    }
}
