package com.google.android.apps.analytics.easytracking;

/**
 * Labels of the file monitor modes (MonitorSettings: 0 off, 1 recommended, 2 full).
 */
public final class GA$AVProtectionLevel {
    private static final String[] NAMES = { "Off", "Recommended", "Full" };

    private GA$AVProtectionLevel() {
    }

    /** The label for a mode index; an index outside the table is reported as its number. */
    public static String getProtectionLevel(int id) {
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : String.valueOf(id);
    }
}
