package unnamed;

/**
 * Ограничительная политика
 */
public final class DefaultLimitPolicy extends KeyLicenseInfo {

	@Override
	public int getLicenseType() {
		return 7;
	}
}
