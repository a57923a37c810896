// Stand-in for the Google Play licensing library's (LVL) LicenseChecker. There is no Play
// licensing service here, so it answers unpaid: every check gets NOT_LICENSED with no response
// data (as an unverifiable answer does), and the policy then refuses through dontAllow().
package unnamed;

import android.content.Context;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;

public final class aG {
    private final LicenseManagerBase policy;

    public aG(Context context, LicenseManagerBase policy, String encodedPublicKey) {
        this.policy = policy;
    }

    // checkAccess
    public final synchronized void a(LicenseCheckerCallback callback) {
        this.policy.processResponse(Policy.LicenseResponse.NOT_LICENSED, null);
        if (this.policy.allowAccess()) {
            callback.allow();
        } else {
            callback.dontAllow();
        }
    }

    // onDestroy: no service connection to close.
    public final void a() {
    }
}
