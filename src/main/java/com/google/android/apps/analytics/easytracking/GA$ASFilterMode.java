package com.google.android.apps.analytics.easytracking;

/**
 * Labels of the anti-spam filter modes (as R.array.antispam_modes).
 */
public final class GA$ASFilterMode {
    private static final String[] NAMES = { "Off", "BlackList", "WhiteList", "BlackAndWhiteLists" };

    private GA$ASFilterMode() {
    }

    /** The label for a mode index; an index outside the table is reported as its number. */
    public static String getFilterModeString(int id) {
        return (id >= 0 && id < NAMES.length) ? NAMES[id] : String.valueOf(id);
    }
}
