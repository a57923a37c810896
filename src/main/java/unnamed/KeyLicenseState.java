/*
 * License state backed by the LicenseManager SDK: active unless the SDK reports a final warning,
 * valid when it reports licensed, never a subscription or blocked. Its details come from a
 * KeyLicenseInfo.
 */
package unnamed;

public final class KeyLicenseState implements LicenseState {
	private LicenseInfo2 info;

	public KeyLicenseState() {
		info = new KeyLicenseInfo();
	}

	@Override
	public final int getStatusCode() {
		return -1;
	}

	@Override
	public final boolean isSubscription() {
		return false;
	}

	@Override
	public final boolean isActive() {
		boolean isFinalWarning = false;
		// Takes the same class lock as KeyLicenseInfo, so these SDK queries never overlap with its
		// calls.
		synchronized(LicenseManager.class) {
			isFinalWarning = LicenseManager.isFinalWarning();
		}
		return isFinalWarning ? false : true;
	}

	@Override
	public final boolean isValid() {
		boolean isLicensed = false;
		synchronized(LicenseManager.class) {
			isLicensed = LicenseManager.isLicensed();
		}
		return isLicensed;
	}

	@Override
	public final boolean isBlocked() {
		return false;
	}

	@Override
	public final LicenseInfo2 getDetails() {
		return info;
	}

	@Override
	public final long getStartTime() {
		return -1;
	}

	@Override
	public final long getEndTime() {
		return -1;
	}

}
