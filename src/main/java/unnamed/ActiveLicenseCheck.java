package unnamed;

/**
 * Available for any nonzero monitor mode, read fresh on each call.
 */
final class ActiveLicenseCheck implements Condition {
    ActiveLicenseCheck(ProtectionSettings protectionSettings) {
    }

    @Override
    public final boolean isMet() {
        return ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getMode() != 0;
    }
}
