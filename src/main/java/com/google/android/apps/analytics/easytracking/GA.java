package com.google.android.apps.analytics.easytracking;

/**
 * Names used in analytics events. The other event names stand in the GA$... classes beside it.
 */
public final class GA {
    private GA() {
    }

    /** Scan kinds started from the scan dialog; the label of the Scan event. */
    public enum AVScanType {
        FullScan, FolderScan, MemoryScan
    }

    /** The label of a switch event: "On" or "Off". */
    public static String a(boolean on) {
        return on ? "On" : "Off";
    }
}
