package com.evvania.kmsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.Browser;
import android.provider.Settings;
import android.widget.TextView;

import com.dorrarex.kts.R;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.UrlReputationStandIn;
import testing.BookmarksStandIn;
import testing.Phone;
import testing.Threats;
import unnamed.AppProtectionComponent;
import unnamed.SettingsActionHandler;
import unnamed.SettingsRegistry;

/**
 * Web protection: a page that the browser bookmarks is checked with the reputation service (the
 * stand-in on this machine); a phishing page is replaced by the block page. The main screen asks
 * for the protected browser to be made the default.
 */
@RunWith(RobolectricTestRunner.class)
public class WebProtectionTest {
    private UrlReputationStandIn reputation;
    private KMSApplication app;

    @Before
    public void setUp() throws Exception {
        reputation = new UrlReputationStandIn();
        reputation.rate("phish.test", 1L << 62);
        System.setProperty(UrlChecker.SERVER_SETTING, reputation.url());
        Robolectric.setupContentProvider(BookmarksStandIn.class, "browser");
        Phone.start();
        Threats.paid(); // web protection is a paid feature; the grant turns it on
        app = (KMSApplication) KMSApplication.sAppContext;
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlChecker.SERVER_SETTING);
        reputation.close();
    }

    @Test
    public void aPhishingPageIsBlocked() throws Exception {
        int blocked = Threats.reports(67).size();
        bookmark("http://phish.test/login");
        assertEquals(blocked + 1, Threats.reports(67).size());
        assertEquals("http://phish.test/login, PHISHING", Threats.reports(67).get(blocked));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
        File blockedPage = new File(app.getDir("", 0), "blocked.html");
        assertEquals("file://" + blockedPage, browser.getDataString());
        String page = new String(Files.readAllBytes(new File(app.getDir("", 0), "permission_denied.html").toPath()), "UTF-8");
        assertTrue(page, page.contains("http://phish.test/login"));
        assertFalse("the page leaves the bookmarks", bookmarked("http://phish.test/login"));
    }

    @Test
    public void anUnratedPageIsLeftAlone() throws Exception {
        int blocked = Threats.reports(67).size();
        bookmark("http://news.test/today");
        assertEquals(blocked, Threats.reports(67).size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(bookmarked("http://news.test/today"));
    }

    @Test
    public void nothingIsBlockedOnceProtectionIsTurnedOff() throws Exception {
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        new SettingsActionHandler(main).handleAction(DefaultActionHandler$Action.ACTION_AP_TOOGLE);
        assertFalse(((AppProtectionComponent) SettingsRegistry.getInstance().getSection(9)).isEnabled());
        shadowOf(app).clearNextStartedActivities();
        int blocked = Threats.reports(67).size();
        bookmark("http://phish.test/login");
        assertEquals(blocked, Threats.reports(67).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theMainScreenAsksToClearAnotherDefaultBrowser() throws Exception {
        installBrowser("com.android.browser", "Browser");
        ComponentName other = installBrowser("com.example.browser", "Other browser");
        app.getPackageManager().addPreferredActivity(webFilter(), IntentFilter.MATCH_CATEGORY_SCHEME, null, other);
        KMSMain main = Robolectric.buildActivity(KMSMain.class).setup().visible().get();
        new SettingsActionHandler(main).handleAction(DefaultActionHandler$Action.ACTION_AP_CHANGE_DEFAULT_BROWSER);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Clear the current default browser, then choose Browser as the default one.",
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.button1).performClick(); // continue
        Phone.idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.browser", settings.getDataString());
    }

    private ComponentName installBrowser(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(packageName, packageName + ".BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, webFilter());
        return activity;
    }

    private static IntentFilter webFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        return filter;
    }

    private void bookmark(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", "a page");
        app.getContentResolver().insert(Browser.BOOKMARKS_URI, values);
        Phone.idle();
    }

    private boolean bookmarked(String url) {
        Cursor cursor = app.getContentResolver().query(Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (url.equals(cursor.getString(1))) return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
