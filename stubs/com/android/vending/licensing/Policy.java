// Stand-in for the Google Play licensing library's (LVL) Policy: decides from the last licensing
// response whether the application may run.
package com.android.vending.licensing;

public interface Policy {
    boolean allowAccess();

    enum LicenseResponse {
        LICENSED,
        NOT_LICENSED,
        RETRY
    }
}
