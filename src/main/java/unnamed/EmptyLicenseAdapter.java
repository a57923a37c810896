/*
 * Adapter for when no license applies: no key, no features, zero days and times, always expired
 * and a failed check, all backed by a NullLicenseState.
 */
package unnamed;

import com.evvania.licensing.LicenseAdapter;

public final class EmptyLicenseAdapter extends LicenseAdapter {
    /**
     * NullLicenseState reports inactive and blocked, so code that asks the state rather than the
     * adapter gets the same denial.
     */
    private LicenseState state;
    
    public EmptyLicenseAdapter() {
        super();
        state = new NullLicenseState();
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final int getFlags() {
        return 10;
    }

    @Override
    public final void update() {

    }

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final boolean hasFeature(int feature) {
        return false;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final int getDaysLeft() {
        return 0;
    }
    
    @Override
    public final long getRemainingTime() {
        return 0;
    }
    
    @Override
    public final long getExpiryTime() {
        return 0;
    }
    
    @Override
    public final LicenseState getState() {
        return this.state;
    }

    @Override
    public final boolean isExpired() {
        // Because this is always true, LicenseMessages shows the expired text and never a day
        // count.
        return true;
    }

    @Override
    public final boolean checkLicense() {
        return false;
    }
    
    @Override
    public final boolean isUnsupported() {
    	return false;
    }
}
