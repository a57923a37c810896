package unnamed;

public final class LicenseStateInfo implements LicenseState {
	
	/**
	 * Информация по лицензии
	 */
	private LicenseInfo2 policy = new DefaultLimitPolicy();

	@Override
	public boolean isSubscription() {
		return ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isSubscrOn();
	}

	@Override
	public int getStatusCode() {
		int rez = -1;
		final GeneralSettings gs = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
		if (gs.isSubscrOn()) {
			if (gs.isSubscrSmsWaiting()) {
				rez = 4;
			} else {
				rez = 0;
			}
		}
		return rez;
	}

	@Override
	public boolean isActive() {
		synchronized (LicenseManager.class) {
			return !LicenseManager.isFinalWarning();
		}
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public boolean isBlocked() {
		return false;
	}

	@Override
	public long getStartTime() {
		return -1;
	}

	@Override
	public long getEndTime() {
		return -1;
	}
	
	/**
	 * @return Информация по лицензии
	 */
	@Override
	public LicenseInfo2 getDetails() {
		return this.policy;
	}
}
