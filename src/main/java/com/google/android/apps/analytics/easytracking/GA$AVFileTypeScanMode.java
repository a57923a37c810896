package com.google.android.apps.analytics.easytracking;

/**
 * Labels of the scanned file types (as R.array.scan_checked_object_types).
 */
public final class GA$AVFileTypeScanMode {
    private static final String[] NAMES = { "AllFiles", "ExecutablesOnly" };

    private GA$AVFileTypeScanMode() {
    }

    /** The label for a mode index; an index outside the table is reported as its number. */
    public static String getMode(int id) {
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : String.valueOf(id);
    }
}
