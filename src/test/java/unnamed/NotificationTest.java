package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;

/** The status-bar notification: shown once the app has started with notifications on; a tap opens the code screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Settings outlive a test method in this JVM: each test says which it needs. */
    private static void notifications(boolean on) {
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        general.setNotifications(on);
        general.save();
    }

    @Test
    public void theStartShowsTheStatusNotificationThatOpensTheCodeScreen() throws Exception {
        notifications(true);
        Phone.start();
        NotificationManager manager = (NotificationManager) KMSApplication.sAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        assertNotNull("the notification is up", shown);
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(KMSEnterCodeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchedOffNoNotificationIsShownAtTheStart() throws Exception {
        notifications(false);
        Phone.start();
        NotificationManager manager = (NotificationManager) KMSApplication.sAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(1));
    }
}
