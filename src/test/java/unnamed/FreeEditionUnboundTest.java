package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Import from the free edition when its export service cannot be bound: the wizard goes on
 * without the import instead of waiting for the service for ever. A class of its own, since the
 * settings and lists outlive a test in its process.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeEditionUnboundTest {
    @Test
    public void aFreeEditionServiceThatCannotBeBoundDoesNotHoldUpTheWizard() throws Exception {
        KMSEnterCodeActivity launcher = FreeEditionImportTest.startWithTheFreeEdition();
        shadowOf((Application) KMSApplication.sAppContext).declareComponentUnbindable(FreeEditionImportTest.EXPORT_SERVICE);
        FreeEditionImportTest.acceptTheLicence(launcher);
    }
}
