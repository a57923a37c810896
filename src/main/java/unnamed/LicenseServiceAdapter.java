/*
 * Exposes the key-based license held by the static LicenseManager through the LicenseAdapter
 * interface. The key number and license type come from a KeyLicenseState. The calls that read the
 * install date, days left or licensed flag, or that change the key set, lock on
 * LicenseManager.class; the feature, final-warning and near-expiry checks do not.
 */
package unnamed;

import com.norsavia.license.LicenseException;
import com.evvania.licensing.LicenseAdapter;

public class LicenseServiceAdapter extends LicenseAdapter {
    private LicenseState licenseInfo = new KeyLicenseState();

    @Override
    public final String getKey() {
        return licenseInfo.getDetails().getKeySerialNumber();
    }

    @Override
    public final boolean hasFeature(int i) {
        return LicenseManager.isFeatureAllowed(i);
    }

    @Override
    public int getType() {
        // Type 10 once LicenseManager reports the final warning, 3 otherwise.
        return (isExpired() ? 10 : 3);
    }

    @Override
    public int getFlags() {
        return 10;
    }

    @Override
    public int getKind() {
        return licenseInfo.getDetails().getLicenseType();
    }

    @Override
    public final int getDaysLeft() {
        int res = 0;
        try {
            synchronized (LicenseManager.class) {
                // A LicenseException leaves the result at 0 days.
                res = LicenseManager.getLicenseDaysLeft();
            }
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public final long getRemainingTime() {
        // Returns the expiry date from the license details.
        return licenseInfo.getDetails().getExpiryDate();
    }

    @Override
    public final long getExpiryTime() {
        long creationDate = 0;
        synchronized (LicenseManager.class) {
            try {
                creationDate = LicenseManager.getLicenseInstallDate();
            } catch (LicenseException e) {
                e.printStackTrace();
            }
        }
        // The install date value multiplied by 1000, or 0 when the date can't be read.
        return creationDate * 1000;
    }

    @Override
    public final void update() {
        synchronized (LicenseManager.class) {
            try {
                // With at least one key, the manager is released and re-initialized, then the
                // first key is removed, all under the same lock. With no keys, nothing changes.
                if (LicenseManager.getNumberOfKeys() > 0) {
                    LicenseManager.release();
                    LicenseManager.initialize();
                    LicenseManager.removeKey(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public LicenseState getState() {
        return licenseInfo;
    }

    @Override
    public final boolean isExpired() {
        return LicenseManager.isFinalWarning();
    }

    @Override
    public boolean checkLicense() {
        boolean res = false;
        synchronized (LicenseManager.class) {
            res = LicenseManager.isLicensed();
        }
        return res;
    }

    @Override
    public final boolean isUnsupported() {
        // Reports LicenseManager's near-expiry state.
        return LicenseManager.isNearExpiry();
    }
}
