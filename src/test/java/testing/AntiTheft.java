package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.DeviceAdmin;

import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import unnamed.AuthenticationInfo;
import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.LicenseHost;
import unnamed.MarketLicenseSettings;
import unnamed.PortalRegistrationClient;
import unnamed.SettingsRegistry;

/** The owner's side of the anti-theft tests: a paid licence, an active device admin, SMS. */
public final class AntiTheft {
    private AntiTheft() {
    }

    /** The tester's paid licence: what a licensed Google Play answer leaves and applies. */
    public static void paid() {
        MarketLicenseSettings market = (MarketLicenseSettings) SettingsRegistry.getInstance().getSection(21);
        market.setLastLicenseState(3);
        market.save();
        LicenseHost licence = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags();
        licence.applyState(licence.getLicense().getState());
    }

    /** The phone can send and receive SMS, with SIM 1 for SMS. */
    public static void telephony() {
        // The system's SMS service would name SIM 1 as the SMS subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        shadowOf(KMSApplication.sAppContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        shadowOf(KMSApplication.sAppContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** The user has activated the app as device administrator. */
    public static void adminActive() {
        Context app = KMSApplication.sAppContext;
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
    }

    /** The secret code as the wizard's secret-code page stores it. */
    public static void secretCode(String code) {
        GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        settings.setPassword(code);
        settings.save();
        DeviceInfo.storeSecretCode(code);
    }

    /** The portal account owner@mail.example with this device in it, as the wizard registers it. */
    public static String register(standin.PortalStandIn portal) throws Exception {
        PortalRegistrationClient client = KMSApplication.getAntiThiefFacade().getPortalClient();
        AuthenticationInfo info = client.checkNewUser("owner@mail.example");
        info.webPasswordHash = "c2VjcmV0MTIz";
        info.deviceName = "Tablet";
        info.userInput = portal.lastCaptchaText();
        client.completeRegistration(info);
        assertTrue("registered", client.isRegistered());
        return "owner@mail.example";
    }

    /** A push message from the portal (C2DM) asking the device to sync. */
    public static void pushSync() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dorrarex.kts").putExtra("message", "sync");
        KMSApplication.sAppContext.sendBroadcast(push);
        Phone.idle();
    }

    /** Once the device listens to GPS, a fix at this place arrives. */
    public static void gpsFix(double latitude, double longitude) throws Exception {
        LocationManager locations = (LocationManager) KMSApplication.sAppContext.getSystemService(Context.LOCATION_SERVICE);
        await("the search listens to GPS", () -> !shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    /** Waits (running the main looper) until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Phone.idle();
            Thread.sleep(50);
        }
        Phone.idle();
        assertTrue(what, condition.call());
    }
}
