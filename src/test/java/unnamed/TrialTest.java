package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import testing.Phone;

/**
 * The trial as the code implies it: a new install gets no feature and the expiry notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    @Test
    public void newInstallGrantsNoFeatureAndPostsTheExpiryNotice() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        LicenseStatus license = app.getFeatureFlags().getLicense();
        for (int feature : new int[] {2, 4, 5, 6, 13, 14, 15, 17, 19, 32, 57}) {
            assertFalse("feature " + feature, license.hasFeature(feature));
        }
        assertTrue(license.isExpired());
        assertFalse(app.getFeatureFlags().getLicense().hasFeature(2));

        Notification notice = notifications(app).getNotification(7);
        assertNotNull("the expiry notice", notice);
        assertEquals(app.getString(R.string.str_main_screen_license_expired_text), notice.tickerText.toString());
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
