/*
 * Runs one market license check at a time and turns its outcome into the adapter's activated or
 * inactive state. startCheck builds the policy store from the salt, the package name and the
 * device's ANDROID_ID, creates the checker and passes itself to the checker's a method. Each of
 * the three outcome methods clears the running flag, calls activate on the adapter and updates the
 * recoverable-error flag in settings section 21. It then releases the checker. Only allow
 * activates; dontAllow sets the flag and c clears it.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.LicenseCheckerCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GoogleLicenseCallback implements LicenseCheckerCallback {
    private ActivatedLicenseAdapter adapter;
    /**
     * Non-null only from startCheck until one of the outcome methods runs.
     */
    private aG checker;
    private Context context;
    private final byte[] salt;
    private LicenseCallbackHandler storage;
    /**
     * Keeps startCheck from starting a second check while one is pending; each outcome resets it
     * first.
     */
    private AtomicBoolean running;
    
    public GoogleLicenseCallback(Context context, ActivatedLicenseAdapter adapter) {
        super();
        // Replace with the application's own random salt bytes.
        this.salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.running = new AtomicBoolean(false);
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void allow() {
        this.running.set(false);
        this.adapter.activate(true);
        // Clears the recoverable-error flag only when the last stored response code is 2; other
        // codes leave it unchanged.
        if(LicenseCallbackHandler.getLicenseState() == 2) {
            MarketLicenseSettings settings = (MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21);
            settings.setMarketRecoverableError(false);
            settings.save();
        }

        // The field is nulled so the next startCheck builds a fresh checker.
        this.checker.a();
        this.checker = null;
    }

    @Override
    public final void dontAllow() {
        this.running.set(false);
        this.adapter.activate(false);
        MarketLicenseSettings settings = (MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21);
        settings.setMarketRecoverableError(true);
        settings.save();
        this.checker.a();
        this.checker = null;
    }

    // Called when the license check fails with an application error.
    @Override
    public final void c() {
        this.running.set(false);
        this.adapter.activate(false);
        MarketLicenseSettings settings = (MarketLicenseSettings)SettingsRegistry.getInstance().getSection(21);
        settings.setMarketRecoverableError(false);
        settings.save();
        this.checker.a();
        this.checker = null;
    }
    
    public final void startCheck() {
        // Only one caller gets through: if two threads call at once, one moves false to true and
        // starts the check, the other returns at once.
        if(this.running.compareAndSet(false, true)) {
            String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            this.storage = new LicenseCallbackHandler(this.context, new DeviceParams(this.salt, this.context.getPackageName(), androidId));
            this.checker = new aG(this.context, this.storage, "BASE64_PUBLIC_KEY_PLACEHOLDER");
            this.checker.a(this);
        }
    }
}
