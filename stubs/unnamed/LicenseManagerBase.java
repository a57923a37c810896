// Stand-in for the Google Play licensing library's (LVL) policy: it keeps the last response only
// in memory and allows access only after a LICENSED response, which the aG stand-in never gives.
package unnamed;

import android.content.Context;

import com.android.vending.licensing.Policy;

public class LicenseManagerBase implements Policy {
    private Policy.LicenseResponse lastResponse = Policy.LicenseResponse.RETRY;

    public LicenseManagerBase(Context context, LicensePolicy obfuscator) {
    }

    public void processResponse(Policy.LicenseResponse response, LicenseResponseData data) {
        this.lastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        return this.lastResponse == Policy.LicenseResponse.LICENSED;
    }
}
