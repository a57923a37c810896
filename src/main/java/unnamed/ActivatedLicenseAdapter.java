/*
 * Reports a license that counts as in force when the stored market license state is 3, with no
 * time limit, and records the outcome of each market license check. activate writes the state and
 * dates into settings section 21 and marks license 4 in section 16. It then hands the shared
 * UnlimitedLicenseState to the host. hasFeature, isExpired and getExpiryTime read those same
 * settings, so their answers change only after activate has saved.
 */
package unnamed;

import com.evvania.licensing.LicenseAdapter;

import java.util.GregorianCalendar;

public final class ActivatedLicenseAdapter extends LicenseAdapter {
    /**
     * Host that receives the state each time activate runs.
     */
    private LicenseHost owner;
    /**
     * Always an UnlimitedLicenseState, whose isActive follows the stored market state, so one
     * instance serves both before and after activation.
     */
    private LicenseState state;
    
    public ActivatedLicenseAdapter(LicenseHost host) {
        super();
        this.state = new UnlimitedLicenseState();
        this.owner = host;
    }

    @Override
    public final LicenseState getState() {
        return this.state;
    }

    @Override
    public final String getKey() {
        return "";
    }

    @Override
    public final boolean hasFeature(int feature) {
        // Every feature is off while the state is inactive.
        boolean result = false;
        if(this.state.isActive()) {
            switch(feature) {
                case 2: {
                    // Feature 2 holds only before the stored expiry: with expiry 1000 ms, now 999
                    // gives true and now 1000 gives false; a stored 0 always denies it.
                    long expireDate = ((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getMarketExpireDate();
                    result = expireDate != 0 && System.currentTimeMillis() < expireDate;
                    break;
                }
                // While active, every other feature number is granted.
                default: {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final int getDaysLeft() {
        // Integer.MAX_VALUE days, so a day-count test such as daysLeft <= 14 never sees it as
        // expiring.
        return 0x7FFFFFFF;
    }
    
    @Override
    public final long getRemainingTime() {
        return Long.MAX_VALUE;
    }
    
    @Override
    public final long getExpiryTime() {
        // Returns the install timestamp that activate(true) stored.
        return ((MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21)).getMarketInstallDate();
    }

    @Override
    public final boolean isExpired() {
        return !this.state.isActive();
    }

    @Override
    public final int getType() {
        int type = 10;
        return type;
    }

    @Override
    public final int getFlags() {
    	return 10;
    }
    
    @Override
    public final boolean isUnsupported() {
        return false;
    }

    @Override
    public final boolean checkLicense() {
        return true;
    }

    @Override
    public final void update() {

    }

    /**
     * Stores 3 when the check allowed the license and 0 otherwise, stamping the dates only on
     * success. Settings are saved before the host is told, so the state's isActive, which reads
     * them, already sees the new value.
     */
    final void activate(boolean isActive) {
        MarketLicenseSettings settings = (MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21);
        settings.setLastLicenseState((isActive)?3:0);
        if(isActive) {
            GregorianCalendar calendar = new GregorianCalendar();
            settings.setMarketInstallDate(calendar.getTimeInMillis());
            // Calendar field 1 is YEAR, so year N becomes N+2 with the other fields kept, giving a
            // two-year expiry.
            calendar.roll(1, 2);
            settings.setMarketExpireDate(calendar.getTimeInMillis());
        }

        settings.save();
        ((LicenseHistorySettings)SettingsRegistry.getInstance().getSection(16)).setLastInstalledLicense(4);
        this.owner.applyState(this.state);
    }
}
