package unnamed;

import com.evvania.licensing.LicenseAdapter;

/**
 * Адаптер лицензии с фиксированными значениями
 */
public final class TrialLicenseAdapter extends LicenseAdapter {
	
	private LicenseState licenseInfo = new TrialLicenseState();
	
	@Override
	public int getType() {
		return 10;
	}

	@Override
	public int getFlags() {
		return 10;
	}

	@Override
	public void update() {
		
	}

	@Override
	public boolean checkLicense() {
		return true;
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public boolean hasFeature(int feature) {
		return false;
	}

	@Override
	public int getKind() {
		return 6;
	}

	@Override
	public int getDaysLeft() {
		return 0;
	}

	@Override
	public LicenseState getState() {
		return this.licenseInfo;
	}

	@Override
	public long getRemainingTime() {
		return 0;
	}

	@Override
	public long getExpiryTime() {
		return 0;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public boolean isUnsupported() {
		return true;
	}
}
