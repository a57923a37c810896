package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Gives screens the kind of the current licence (1, 6, 7 commercial, 3 trial).
 */
public final class LicenseHolder {
    private static final LicenseHolder INSTANCE = new LicenseHolder();

    private LicenseHolder() {
    }

    public static LicenseHolder getInstance() {
        return INSTANCE;
    }

    public final int getType() {
        return ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense().getKind();
    }
}
