package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.dorrarex.kts.R;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import testing.AntiTheft;
import testing.Phone;

/**
 * SIM watch: switched on, it keeps the SIM's subscriber id; when the app starts with another SIM
 * in the phone, it locks the device and texts the owner's number.
 */
@RunWith(RobolectricTestRunner.class)
public class SimWatchTest {
    @Test
    public void anotherSimLocksTheDeviceAndTextsTheOwner() throws Exception {
        Phone.start();
        Application app = (Application) KMSApplication.sAppContext;
        AntiTheft.telephony();
        AntiTheft.paid();
        AntiTheft.adminActive();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSubscriberId("250010000000001");

        final AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(4, Boolean.TRUE);
        settings.setValue(5, "+15550001");
        settings.setValue(7, Boolean.TRUE);
        settings.save();
        // The SIM-watch switch keeps the present SIM.
        KMSApplication.startSimWatch();
        AntiTheft.await("the SIM is kept", () -> "250010000000001".equals(settings.getValue(9))
                && ((SimStateWatcherThread) ReflectionHelpers.getField(SimWatchController.getInstance(), "thread")).isFinished());

        sim.setSubscriberId("250020000000002");
        shadowOf(app).clearNextStartedActivities();
        // What each start of the app does.
        SimWatchController.getInstance().resumeSimWatch();
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        AntiTheft.await("the owner is told", () -> sms.getLastSentTextMessageParams() != null);
        assertEquals("+15550001", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.str_sim_watch_sms_text), sms.getLastSentTextMessageParams().getText());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdminLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        AntiTheft.await("the new SIM is kept", () -> "250020000000002".equals(settings.getValue(9)));
    }
}
