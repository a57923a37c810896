package com.google.android.apps.analytics.easytracking;

/**
 * Labels of the scan schedule modes (as KMSApplication reads them: 1 daily, 2 off, otherwise weekly).
 */
public final class GA$AVSchedulerMode {
    private static final String[] NAMES = { "Weekly", "Daily", "Off" };

    private GA$AVSchedulerMode() {
    }

    /** The label for a mode index; an index outside the table is reported as its number. */
    public static String getMode(int id) {
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : String.valueOf(id);
    }
}
