package unnamed;

/**
 * Available only when the monitor mode is 2, read fresh on each call.
 */
final class FullLicenseCheck implements Condition {
    FullLicenseCheck(ProtectionSettings protectionSettings) {
    }

    @Override
    public final boolean isMet() {
        return ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getMode() == 2;
    }
}
