package unnamed;

/**
 * Реализация {@link LicenseServiceAdapter}, вид лицензии которой
 * определяется состоянием лицензии
 */
public final class ExtendedLicenseAdapter extends LicenseServiceAdapter {
	
	private LicenseState licenseInfo = new LicenseStateInfo();
	
	@Override
	public int getType() {
		return 14;
	}

	@Override
	public int getKind() {
		return licenseInfo.getDetails().getLicenseType();
	}

	@Override
	public int getFlags() {
		return 15;
	}

	@Override
	public boolean checkLicense() {
		return true;
	}

	@Override
	public LicenseState getState() {
		return this.licenseInfo;
	}

}
