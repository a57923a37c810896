/*
 * Reads license details from the static LicenseManager SDK, locking the LicenseManager class
 * around each call, as KeyLicenseState also does. When a call throws, the exception is printed and
 * 0 or null is returned.
 */
package unnamed;

import com.norsavia.license.LicenseException;

public class KeyLicenseInfo implements LicenseInfo2 {
	public KeyLicenseInfo() {
	}

	@Override
	public int getLicenseType() {
		// Unmapped SDK types, including the 0 used after a failed call, stay 0; e.g. SDK type 4
		// becomes 1 and 5 becomes 6.
		int licType = 0;
		int kavLicType;

		synchronized(LicenseManager.class) {
			try {
				kavLicType = LicenseManager.getKeyLicenseType(0);
			} catch (LicenseException e) {
				e.printStackTrace();
				kavLicType = 0;
			}
		}
		// Maps the SDK key license type to the application's license type.
		switch(kavLicType) {
		case 1:
			licType = 2;
			break;
		case 2:
			licType = 4;
			break;
		case 3:
			licType = 3;
			break;
		case 4:
			licType = 1;
			break;
		case 5:
			licType = 6;
			break;
		default:
			break;
		}

		return licType;
	}

	@Override
	public final long getExpiryDate() {
		long expireDate = 0;
		synchronized(LicenseManager.class) {
			try {
				expireDate = LicenseManager.getLicenseExpireDate();
			} catch (LicenseException e) {
				e.printStackTrace();
			}
		}
		// The SDK value is scaled by 1000 to milliseconds, e.g. 1000 becomes 1000000; after a
		// failure 0 stays 0.
		return expireDate * 1000;
	}

	@Override
	public final long getExpiryMillis() {
		long expireMillis = 0;
		synchronized(LicenseManager.class) {
			try {
				expireMillis = LicenseManager.getLicenseExpireDate();
			} catch (LicenseException e) {
				e.printStackTrace();
			}
		}
		// Same computation as getExpiryDate.
		return expireMillis * 1000;
	}

	@Override
	public final String getKeySerialNumber() {
        String serialNumber = null;
        synchronized(LicenseManager.class) {
            try{
        	    serialNumber = LicenseManager.getKeySerialNumber(0);
            } catch(LicenseException e) {
                e.printStackTrace();
            }
        }
        // Null when the SDK call threw.
        return serialNumber;
	}

}
