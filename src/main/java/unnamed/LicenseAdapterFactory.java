/*
 * Picks the license adapter from the last installed license stored in settings section 16: 4 gives
 * an ActivatedLicenseAdapter, 0 may become one, and any other value gives an EmptyLicenseAdapter.
 * getAdapter returns null until updateAdapter has run.
 */
package unnamed;

import com.evvania.licensing.LicenseAdapter;

public final class LicenseAdapterFactory {
    private LicenseAdapter adapter;
    
    public LicenseAdapterFactory() {
        super();
    }

    public final LicenseAdapter getAdapter() {
        return this.adapter;
    }

    public final void updateAdapter(LicenseController ctl, boolean applicated) {
        LicenseHistorySettings historySettings = (LicenseHistorySettings)SettingsRegistry.getInstance().getSection(16);
        switch(historySettings.getLastInstalledLicense()) {
            case 0:
            {
                // With no license recorded, an activated adapter is chosen only when applicated is
                // true and the stored market state is already 3. The history is then set to 4, so
                // later calls take case 4 directly.
                if(applicated) {
                    if(((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getLastLicenseState() == 3) {
                        this.adapter = new ActivatedLicenseAdapter(ctl);
                        historySettings.setLastInstalledLicense(4);
                    }
                    else {
                        this.adapter = new EmptyLicenseAdapter();
                    }
                }
                else {
                    this.adapter = new EmptyLicenseAdapter();
                }

                break;
            }
            case 4: {
                this.adapter = new ActivatedLicenseAdapter(ctl);
                break;
            }
            default: {
                this.adapter = new EmptyLicenseAdapter();
                break;
            }
        }
    }
}
