package unnamed;

/**
 * Whether the antivirus bases are past their expiry.
 */
public final class AvBasesStatus {
    private AvBasesStatus() {
    }

    public static boolean isBasesExpired() {
        return DeviceIdProvider.getBasesExpireTime() <= 0;
    }
}
