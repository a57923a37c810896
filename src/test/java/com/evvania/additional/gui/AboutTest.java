package com.evvania.additional.gui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.kts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Phone;

/** About: the version is shown, and the third-party button shows the notice from external_code.html. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    @Test
    public void theThirdPartyNoticeIsShown() throws Exception {
        Phone.start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains(version));

        about.findViewById(R.id.ShowExternalCodeButton).performClick();
        Phone.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        String shown = text(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Apache HttpComponents"));
        assertTrue("the HTML is rendered, not shown as tags", !shown.contains("<p>"));
    }
}
