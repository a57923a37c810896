/*
 * Policy store that copies each response's license state into settings section 21 before handing
 * the response to its base class. getLicenseState reads that stored code back, and
 * GoogleLicenseCallback.allow compares it with 2.
 */
package unnamed;

import android.content.Context;

import com.android.vending.licensing.Policy;

final class LicenseCallbackHandler extends LicenseManagerBase {
    public LicenseCallbackHandler(Context context, LicensePolicy policy) {
        super(context, policy);
    }

    public static int getLicenseState() {
        return ((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getLastResponseCode();
    }

    @Override
    public final void processResponse(Policy.LicenseResponse response, LicenseResponseData data) {
        // When data is null, the stored code stays as it was.
        if(data != null) {
            LicenseCallbackHandler.setLicenseState(data.licenseState);
        }

        super.processResponse(response, data);
    }

    private static void setLicenseState(int state) {
        MarketLicenseSettings settings = (MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21);
        // Writes and saves only on a change, so repeated identical responses cause no save.
        if(settings.getLastResponseCode() != state) {
            settings.setLastResponseCode(state);
            settings.save();
        }
    }
}
