package com.evvania.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testing.Phone;

/** The home-screen widget: an update draws the status icon, a tap opens the code screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Home.class)
public class WidgetTest {

    /** The home screen: Robolectric draws only updates by widget id, the system also takes them by provider. */
    @Implements(AppWidgetManager.class)
    public static class Home extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static int icon(View widget) {
        return shadowOf(((ImageView) widget.findViewById(R.id.WidgetImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anUpdateShowsTheStatusIconAndATapOpensTheCodeScreen() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(KMSWidget.class, R.layout.kms_widget);
        assertEquals("a new install's licence is not active yet", R.drawable.w5, icon(widgets.getViewFor(id)));

        // Switched off on the additional settings page: the provider is disabled and shows its own icon.
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class,
                new Intent(app, SettingsMainActivity.class).putExtra("com.dorrarex.kts.gui.settings.number", 8)).setup().visible().get();
        Phone.idle();
        SettingsGroupsFragment groups = (SettingsGroupsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.titles);
        ListView rows = (ListView) groups.getCurrentFragment().getView().findViewById(R.id.settingsDetailListView);
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.CheckBox01).performClick();
        Phone.idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, KMSWidget.class)));
        assertEquals("a switched-off widget shows its own icon", R.drawable.w9, icon(widgets.getViewFor(id)));

        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        widgets.getViewFor(id).findViewById(R.id.WidgetImage).performClick();
        Phone.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KMSEnterCodeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("com.evvania.gui.entercodemode", 0));
    }
}
