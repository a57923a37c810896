package com.evvania.antispam.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.Phone;
import testing.Threats;
import unnamed.StandInProvider;

/**
 * The black and white lists as the user keeps them: the list screen's add button opens the entry
 * editor, Save stores the entry, the list shows it, a tap opens it again and its button deletes it.
 * A number can be picked from the received SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamListsTest {
    private static AntiSpamListItemActivity openEditor(Intent intent, String number, String text) {
        AntiSpamListItemActivity editor = Robolectric.buildActivity(AntiSpamListItemActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.PhoneNumberEdit)).setText(number);
        ((EditText) editor.findViewById(R.id.TextEdit)).setText(text);
        return editor;
    }

    @Test
    public void entriesAreAddedShownAndDeletedThroughTheListScreens() throws Exception {
        Phone.start();
        AntiSpamStorage storage = AntiSpamStorage.instance();

        ActivityController<AntiSpamListActivity> black = Robolectric.buildActivity(AntiSpamListActivity.class,
                new Intent().putExtra("listType", 1)).setup();
        black.get().findViewById(R.id.Button01).performClick();
        AntiSpamListItemActivity editor = openEditor(shadowOf(black.get()).getNextStartedActivity(), "+15550001111", "");
        editor.findViewById(R.id.Button01).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(1, storage.size(1));
        AntiSpamItem item = storage.get(1, 0);
        assertEquals("+15550001111", item.mPhoneNumberMask);
        assertEquals("a number entry for calls and SMS", 3, item.mCellEventTypes);
        assertEquals(1, item.mCellValidFields);

        // A text entry on the white list; the same number again is refused as already listed.
        Intent white = new Intent().putExtra("newItem", true).putExtra("listType", 2).putExtra("itemType", 2);
        openEditor(white, "", "meeting").findViewById(R.id.Button01).performClick();
        assertEquals(1, storage.size(2));
        assertEquals(2, storage.get(2, 0).mCellValidFields);
        AntiSpamListItemActivity again = openEditor(new Intent(white), "+15550001111", "");
        again.findViewById(R.id.Button01).performClick();
        assertEquals(AntiSpamItemAlreadyExistsActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, storage.size(2));

        black.pause().resume();
        ListView list = (ListView) black.get().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Intent edit = shadowOf(black.get()).getNextStartedActivity();
        AntiSpamListItemActivity existing = Robolectric.buildActivity(AntiSpamListItemActivity.class, edit).setup().get();
        assertEquals("+15550001111", ((EditText) existing.findViewById(R.id.PhoneNumberEdit)).getText().toString());
        existing.findViewById(R.id.Button02).performClick();
        assertEquals(0, storage.size(1));
    }

    @Test
    public void aPrivateNumberIsShownByItsLabelAndStoredAsTheCallLogsMark() throws Exception {
        Phone.start();
        Intent add = new Intent().putExtra("newItem", true).putExtra("listType", 1).putExtra("itemType", 1)
                .putExtra("phoneNumber", "-2");
        AntiSpamListItemActivity editor = Robolectric.buildActivity(AntiSpamListItemActivity.class, add).setup().get();
        String label = editor.getString(R.string.str_antispam_private_number);
        assertEquals(label, ((EditText) editor.findViewById(R.id.PhoneNumberEdit)).getText().toString());
        editor.findViewById(R.id.Button01).performClick();
        AntiSpamStorage storage = AntiSpamStorage.instance();
        assertEquals("-2", storage.get(1, storage.size(1) - 1).mPhoneNumberMask);

        AntiSpamListActivity black = Robolectric.buildActivity(AntiSpamListActivity.class,
                new Intent().putExtra("listType", 1)).setup().get();
        ListView list = (ListView) black.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(label, ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
    }

    /** A number picked from the received SMS goes back to the list entry: the sender's number. */
    @Test
    public void theSmsPickerGivesBackTheSendersNumber() throws Exception {
        Phone.start();
        ContentValues message = new ContentValues();
        message.put("address", "+15550003333");
        message.put("body", "hello");
        message.put("type", 1);
        StandInProvider.sms().insertRow("sms", message);
        ImportSMSNumberActivity picker = Robolectric.buildActivity(ImportSMSNumberActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        assertTrue("the message is listed", Threats.await(() -> list.getAdapter().getCount() == 1));

        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("+15550003333", shadowOf(picker).getResultIntent().getStringExtra("phoneNumber"));
    }
}
