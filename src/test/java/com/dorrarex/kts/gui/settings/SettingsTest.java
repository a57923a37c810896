package com.dorrarex.kts.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import unnamed.AdditionalSettingsPage;
import unnamed.GeneralSettings;
import unnamed.SettingsDetailFragment;
import unnamed.SettingsRegistry;
import unnamed.SettingsStorage;

/** The settings screen: twelve groups, one picked from the list, a setting changed, saved, read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsMainActivity open() {
        Intent intent = new Intent(KMSApplication.sAppContext, SettingsMainActivity.class);
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class, intent).setup().visible().get();
        Phone.idle();
        return settings;
    }

    private static SettingsDetailFragment pick(SettingsMainActivity settings, int group) {
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
        ListView list = groups.getListView();
        list.performItemClick(list.getChildAt(group), group, group);
        Phone.idle();
        assertEquals(group, groups.getCurrentFragment().getGroupIndex());
        return groups.getCurrentFragment();
    }

    private static CheckBox row(SettingsDetailFragment group, int position) {
        ListView list = (ListView) group.getView().findViewById(R.id.settingsDetailListView);
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.CheckBox01);
    }

    @Test
    public void aSettingChangedOnItsGroupIsSavedToPrefsDatAndReadBack() throws Exception {
        Phone.start();
        SettingsMainActivity settings = open();
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
        assertEquals(12, groups.getListAdapter().getCount());
        for (int group = 0; group < 12; group++) {
            assertNotNull("group " + group + " has its page", pick(settings, group).getListFragment());
        }

        SettingsDetailFragment page = pick(settings, 8);
        assertTrue(page.getListFragment() instanceof AdditionalSettingsPage);
        CheckBox notifications = row(page, 2);
        assertTrue(notifications.isChecked());
        notifications.performClick();

        JSONObject saved = new JSONObject(new String(Files.readAllBytes(SettingsStorage.getFile().toPath()), StandardCharsets.UTF_8));
        assertFalse(saved.getBoolean("general_notifications"));
        assertFalse(((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isNotifications());
        NotificationManager statusBar = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("the status notification is gone", shadowOf(statusBar).getNotification(1));
        settings.finish();

        assertFalse("the reopened screen reads the saved value", row(pick(open(), 8), 2).isChecked());
    }

    @Test
    public void onANarrowScreenBackLeadsFromAScanGroupToTheFirstAndReportsAreAGroupRow() throws Exception {
        Phone.start();
        SettingsMainActivity settings = open();
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
        assertTrue(SettingsGroupsFragment.isNarrowScreen(settings));
        pick(settings, 2);
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, groups.getCurrentFragment().getGroupIndex());

        SettingsDetailFragment additional = pick(settings, 8);
        ListView list = (ListView) additional.getView().findViewById(R.id.settingsDetailListView);
        list.getAdapter().getView(8, null, list).performClick();
        Phone.idle();
        assertEquals("the reports row opens the reports group", 9, groups.getCurrentFragment().getGroupIndex());
    }
}
