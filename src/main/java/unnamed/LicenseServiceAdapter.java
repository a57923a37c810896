package unnamed;

import com.norsavia.license.LicenseException;
import com.evvania.licensing.LicenseAdapter;

public class LicenseServiceAdapter extends LicenseAdapter {
    private LicenseState licenseInfo = new KeyLicenseState();

    @Override
    public final String getSerialNumber() {
        return licenseInfo.getDetails().getKeySerialNumber();
    }

    @Override
    public final boolean isFeatureAvailable(int i) {
        return LicenseManager.isFeatureAllowed(i);
    }

    @Override
    public int getStatus() {
        return (isExpired() ? 10 : 3);
    }

    @Override
    public int getSecondaryStatus() {
        return 10;
    }

    @Override
    public int getLicenseType() {
        return licenseInfo.getDetails().getLicenseType();
    }

    @Override
    public final int getDaysLeft() {
        int res = 0;
        try {
            synchronized (LicenseManager.class) {
                res = LicenseManager.getLicenseDaysLeft();
            }
        } catch (LicenseException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public final long getExpiryDate() {
        return licenseInfo.getDetails().getExpiryDate();
    }

    @Override
    public final long getCreationDate() {
        long creationDate = 0;
        synchronized (LicenseManager.class) {
            try {
                creationDate = LicenseManager.getLicenseInstallDate();
            } catch (LicenseException e) {
                e.printStackTrace();
            }
        }
        return creationDate * 1000;
    }

    @Override
    public final void removeLicense() {
        synchronized (LicenseManager.class) {
            try {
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
    public LicenseState getLicenseState() {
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
    public final boolean isExpiring() {
        return LicenseManager.isNearExpiry();
    }
}
