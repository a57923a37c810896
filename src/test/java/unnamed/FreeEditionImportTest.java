package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.free.kmsshared.IExportSettingsService$Stub;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;

/**
 * Import from the free edition: with the free edition installed, accepting the licence on the
 * wizard's welcome page binds its export service and takes over its settings and its black and
 * white lists.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeEditionImportTest {
    private static com.evvania.free.antispam.AntiSpamItem free(int list, int eventTypes, String number) {
        com.evvania.free.antispam.AntiSpamItem item = new com.evvania.free.antispam.AntiSpamItem(list);
        item.mCellEventTypes = eventTypes;
        item.mCellValidFields = 1;
        item.mPhoneNumberMask = number;
        return item;
    }

    /** The settings are replaced by the import, so the section is asked for each time. */
    private static boolean imported() {
        return ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isKeySettingsImported();
    }

    static final ComponentName EXPORT_SERVICE =
            new ComponentName("com.evvania.free", "com.evvania.free.kmsshared.ExportSettingsService");

    static KMSEnterCodeActivity startWithTheFreeEdition() throws Exception {
        PackageInfo freeEdition = new PackageInfo();
        freeEdition.packageName = "com.evvania.free";
        shadowOf(KMSApplication.sAppContext.getPackageManager()).installPackage(freeEdition);
        return Phone.start();
    }

    /** Accepts the licence on the wizard's welcome page and waits for the import to end. */
    static void acceptTheLicence(KMSEnterCodeActivity launcher) throws Exception {
        Intent toWizard = shadowOf(launcher).getNextStartedActivity();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, toWizard).setup().get();
        Phone.idle();
        wizard.findViewById(R.id.btnNext).performClick();
        for (int i = 0; i < 200 && !imported(); i++) {
            Thread.sleep(20);
            Phone.idle();
        }
        assertTrue(imported());
    }

    @Test
    public void acceptingTheLicenceImportsTheFreeEditionsSettingsAndLists() throws Exception {
        Application app = (Application) KMSApplication.sAppContext;
        KMSEnterCodeActivity launcher = startWithTheFreeEdition();
        // The free edition's export service, bound once the phone has started.
        shadowOf(app).setComponentNameAndServiceForBindService(EXPORT_SERVICE,
                new IExportSettingsService$Stub() {
                    public String getSettingsText() {
                        return "{\"as_mode\":3,\"as_allow_contacts\":false}";
                    }

                    public List getExportedItems() {
                        return Arrays.asList(free(1, 3, "+15550001111"), free(2, 2, "+15550002222"));
                    }

                    public List getExportedContacts() {
                        return new ArrayList(Arrays.asList(free(2, 3, "+15550003333")));
                    }

                    public void exportSettings() {
                    }

                    public IBinder asBinder() {
                        return this;
                    }
                });

        acceptTheLicence(launcher);

        AntiSpamStorage lists = AntiSpamStorage.instance();
        assertEquals(1, lists.size(1));
        assertEquals("+15550001111", lists.get(1, 0).mPhoneNumberMask);
        assertEquals(3, lists.get(1, 0).mCellEventTypes);
        assertEquals(2, lists.size(2));
        AntiSpamComponent antiSpam = (AntiSpamComponent) SettingsRegistry.getInstance().getSection(1);
        assertEquals(3, ((Integer) antiSpam.getValue(2)).intValue());
        assertEquals(Boolean.FALSE, antiSpam.getValue(0));
    }

}
