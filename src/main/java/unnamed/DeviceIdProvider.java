package unnamed;

import com.norsavia.antivirus.BasesStorage;

/**
 * When the antivirus bases expire: a fixed period after their release date.
 */
public final class DeviceIdProvider {
    static final long BASES_VALID_MS = 30L * 24 * 60 * 60 * 1000;

    private DeviceIdProvider() {
    }

    /**
     * Minutes left until the bases expire (the delay SingleTimeAlarmEvent.setEventData takes), or
     * 0 when they have already.
     */
    public static long getBasesExpireTime() {
        long expireTime = BasesStorage.getInstance().getInfo().getDate() + BASES_VALID_MS;
        return expireTime > System.currentTimeMillis() ? (expireTime - System.currentTimeMillis()) / 60000 : 0;
    }
}
