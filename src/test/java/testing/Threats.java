package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LicenseHistorySettings;
import unnamed.LicenseHost;
import unnamed.MarketLicenseSettings;
import unnamed.ScanFacade;
import unnamed.SettingsActionHandler;
import unnamed.SettingsRegistry;

/**
 * The antivirus tests' helpers: the test threat (the record that the shipped bases hold), the
 * reports the jobs leave, a paid licence, the scan screens, the threat prompt and the settings
 * screens.
 */
public final class Threats {
    private Threats() {
    }

    /** The bytes of the first record of res/raw/avbases.txt. */
    public static byte[] testThreat() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader("src/main/res/raw/avbases.txt"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String hex = line.substring(line.indexOf('\t') + 1).trim();
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                return bytes;
            }
        } finally {
            in.close();
        }
        throw new IOException("no record in avbases.txt");
    }

    /**
     * After the start's licence check (which the Play stand-in answers unpaid), the test alone
     * plays a paid Play answer, and the app applies the licence's features.
     */
    public static void paid() throws Exception {
        final LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return history.getLastInstalledLicense() == 4;
            }
        });
        MarketLicenseSettings market = (MarketLicenseSettings) SettingsRegistry.getInstance().getSection(21);
        market.setLastLicenseState(3);
        market.setMarketExpireDate(System.currentTimeMillis() + 24 * 3600 * 1000L);
        market.save();
        LicenseHost host = ((KMSApplication) KMSApplication.sAppContext).getFeatureFlags();
        host.applyState(host.getLicense().getState());
        Phone.idle();
    }

    /** Scans a folder from the scan screen: its start button, then yes; waits for the end. */
    public static AvScanFilesActivity scanFolder(File folder) throws Exception {
        AvScanFilesActivity screen = startScan(folder);
        awaitScanEnd();
        return screen;
    }

    public static void awaitScanEnd() throws Exception {
        assertTrue("the scan ends", await(new Callable<Boolean>() {
            public Boolean call() {
                return !ScanFacade.isRunning();
            }
        }));
    }

    /** Starts the scan of a folder from the scan screen: its start button, then yes. */
    public static AvScanFilesActivity startScan(File folder) throws Exception {
        return startScan(new Intent(KMSApplication.sAppContext, AvScanFilesActivity.class).putExtra(AvScanFilesActivity.EXTRA_SCAN_PATH, folder.getPath()));
    }

    /** Opens the scan screen of this intent and starts its scan. */
    public static AvScanFilesActivity startScan(Intent scan) throws Exception {
        return start(Robolectric.buildActivity(AvScanFilesActivity.class, scan).setup().get());
    }

    /** The scan screen's start button, then yes; the scan has started on return. */
    public static AvScanFilesActivity start(AvScanFilesActivity screen) {
        screen.findViewById(R.id.ScanStartBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        return screen;
    }

    /** The main screen's scan button and the scan type of this label; returns what it opens. */
    public static Intent chooseScan(String type) {
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        new SettingsActionHandler(main).handleAction(DefaultActionHandler$Action.ACTION_AV_SELECT_SCAN_TARGET);
        pick(ShadowDialog.getLatestDialog(), type);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits until the app opens an activity of this class; returns its intent. */
    public static Intent awaitStarted(final Class<?> activity) throws Exception {
        final ShadowApplication app = shadowOf((Application) KMSApplication.sAppContext);
        assertTrue(activity.getSimpleName() + " opens", await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = app.peekNextStartedActivity();
                return next != null && activity.getName().equals(next.getComponent().getClassName());
            }
        }));
        return app.getNextStartedActivity();
    }

    /** Opens the threat prompt of this intent and taps its item at this position. */
    public static AvUserActionActivity answer(Intent prompt, int item) {
        AvUserActionActivity activity = Robolectric.buildActivity(AvUserActionActivity.class, prompt).setup().visible().get();
        ListView list = activity.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        list.findViewWithTag(Integer.valueOf(item)).performClick();
        return activity;
    }

    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file;
    }

    /** The details of each report of this id, oldest first. */
    public static List<String> reports(int id) {
        List<String> found = new ArrayList<String>();
        for (Enumeration e = Reports.getEvents(); e.hasMoreElements();) {
            Event event = (Event) e.nextElement();
            if (event.getID() == id) found.add(event.getDetails());
        }
        return found;
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Phone.idle();
            if (condition.call().booleanValue()) return true;
            Thread.sleep(50);
        }
        return condition.call().booleanValue();
    }

    /** Opens the settings screen on a group (PageFactoryB's number) and lays its page out. */
    public static View openSettings(int number) {
        Intent intent = new Intent(KMSApplication.sAppContext, SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", number);
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class, intent).setup().visible().get();
        View root = ((SettingsGroupsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.titles)).getCurrentFragment().getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 2400);
        return root;
    }

    /** Taps the item of the dialog's list that reads this label. */
    public static void pick(Dialog dialog, String label) {
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                Phone.idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The first list in a view tree (a dialog's window, a screen). */
    public static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
