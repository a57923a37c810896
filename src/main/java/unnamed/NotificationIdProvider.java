package unnamed;

/**
 * The push (C2DM) registration id that the portal uses to wake this device; kept in anti-theft
 * setting 26 (c2dm_registration_id). Empty while the device has no push registration.
 */
public final class NotificationIdProvider {
    private NotificationIdProvider() {
    }

    public static String getNotificationId() {
        return (String) ((AntiTheftSettings) SettingsRegistry.getInstance().getSection(2)).getValue(26);
    }
}
