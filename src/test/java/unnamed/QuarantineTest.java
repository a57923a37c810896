package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.kmsshared.KMSApplication;
import com.norsavia.antivirus.Quarantine;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;
import testing.Threats;

/** The quarantine screen: its list, and Restore and Delete from a row's context menu. */
@RunWith(RobolectricTestRunner.class)
public class QuarantineTest {
    @Test
    public void restoreAndDeleteFromTheList() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        byte[] content = Threats.testThreat();
        File first = Threats.write(new File(app.getFilesDir(), "Download/a.com"), content);
        File second = Threats.write(new File(app.getFilesDir(), "Download/b.com"), content);
        File third = Threats.write(new File(app.getFilesDir(), "Download/c.com"), content);
        final Quarantine quarantine = AntivirusController.getQuarantine();
        assertEquals(0, quarantine.quarantineFile(first.getPath(), "EICAR-Test-File"));
        assertEquals(0, quarantine.quarantineFile(second.getPath(), "EICAR-Test-File"));
        assertEquals(0, quarantine.quarantineFile(third.getPath(), "EICAR-Test-File"));
        assertFalse(first.exists());

        Intent intent = new Intent(app, SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 4);
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class, intent).setup().visible().get();
        final SettingsDetailFragment page = ((SettingsGroupsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.titles)).getCurrentFragment();
        final QuarantineSettings screen = (QuarantineSettings) page.getListFragment();
        assertTrue("the list loads", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.items2.size() == 3;
            }
        }));
        final ListView list = screen.listView2;
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(first.getPath(), ((TextView) row.findViewById(R.id.textFilePath)).getText().toString());

        // Restore: no question asked; the file is back where it was.
        pick(row, 0); // Restore
        assertTrue("restored", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return quarantine.getSize() == 2 && !screen.actionBusy.get();
            }
        }));
        assertArrayEquals(content, Files.readAllBytes(first.toPath()));

        // Delete: confirmed in a dialog; the file is gone for good.
        row = firstRow(screen, 2);
        assertEquals(second.getPath(), ((TextView) row.findViewById(R.id.textFilePath)).getText().toString());
        pick(row, 1); // Delete
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return quarantine.getSize() == 1;
            }
        }));

        // Delete all: confirmed in a dialog too.
        pick(firstRow(screen, 1), 2); // Delete all
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("emptied", Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return quarantine.getSize() == 0;
            }
        }));
        assertFalse(second.exists());
        assertFalse(third.exists());
    }

    /** The list's first row once it shows this many entries. */
    private static View firstRow(final QuarantineSettings screen, final int entries) throws Exception {
        assertTrue(Threats.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.items2.size() == entries && !screen.actionBusy.get();
            }
        }));
        screen.listView2.layout(0, 0, 800, 1200);
        return screen.listView2.getChildAt(screen.listView2.getHeaderViewsCount());
    }

    /** A long press on the row opens its context menu; the user picks one of its items. */
    private static void pick(View row, int item) {
        row.performLongClick();
        Phone.idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, menu.getAdapter().getItemId(item));
        Phone.idle();
    }
}
