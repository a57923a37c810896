// Stand-in for the Google Play licensing library's (LVL) LicenseCheckerCallback: the answer of a
// licence check. c() is the application-error answer.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void c();
}
