package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.ContactsBlocker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AntiTheft;

/**
 * The matching rules that call and SMS filtering and contact blocking rest on: a plain number
 * mask compares the last seven digits, '*' and '?' are wildcards, text masks ignore case, an
 * entry only applies to its event types, and the mode picks which lists are asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void add(int list, int eventTypes, String number, String text) {
        AntiSpamItem item = new AntiSpamItem(list);
        item.mCellEventTypes = eventTypes;
        item.mPhoneNumberMask = number;
        item.mTextMask = text;
        item.mCellValidFields = (number != null ? 1 : 0) | (text != null ? 2 : 0);
        assertEquals(AntiSpamStorage.OK, AntiSpamStorage.instance().create(item));
    }

    /** The lists outlive a test in this process. */
    @After
    public void emptyTheLists() {
        for (int list = 1; list <= 2; list++) {
            while (AntiSpamStorage.instance().size(list) > 0) {
                AntiSpamStorage.instance().delete(list, 0);
            }
        }
    }

    private SmsEvent sms(String from, String body) {
        return new SmsEvent(context, from, body, SmsEvent.RECEIVED, 0, 0, 0);
    }

    private CallEvent call(String from) {
        return new CallEvent(context, from, CallEvent.RINGING, 1, 0);
    }

    @Test
    public void numbersMatchOnTheirLastSevenDigitsOrByWildcards() {
        add(1, 3, "8 495 1234567", null);
        add(1, 1, "+7812*", null);
        add(1, 1, "90?1", null);
        SpamFilter filter = new AntiSpamFilter(1);
        assertTrue(filter.isNumberBlocked("+74951234567"));
        assertTrue(filter.isNumberBlocked("1234567"));
        assertFalse(filter.isNumberBlocked("+74951234568"));
        assertTrue(filter.isNumberBlocked("+78125550000"));
        assertFalse(filter.isNumberBlocked("+74812555"));
        assertTrue(filter.isNumberBlocked("9031"));
        assertFalse(filter.isNumberBlocked("90331"));
        assertTrue(filter.hasWildcardEntries());
        assertEquals(1, filter.getBlockedNumbers().size());
    }

    @Test
    public void entriesApplyToTheirEventTypesAndTheModeChoosesTheLists() {
        add(1, 2, "5550001", null);
        add(1, 2, null, "WIN a Prize");
        add(1, 2, "5550002", "loan");
        add(2, 3, "5550003", null);
        add(2, 2, null, "mother");
        AntiSpamFilter black = new AntiSpamFilter(1);
        assertEquals(1, black.matchFlags(sms("5550001", "hi")));
        assertEquals("an SMS-only entry does not catch calls", 0, black.matchFlags(call("5550001")));
        assertEquals(2, black.matchFlags(sms("5559999", "you win A PRIZE today")));
        assertEquals("number and text must both match", 4, black.matchFlags(sms("5550002", "cheap loan")));
        assertEquals(0, black.matchFlags(sms("5550002", "hello")));
        assertEquals("the black list alone ignores the white list", 0, black.matchFlags(sms("5550003", "mother")));

        AntiSpamFilter white = new AntiSpamFilter(2);
        assertEquals(8, white.matchFlags(call("5550003")));
        assertEquals(8 | 16, white.matchFlags(sms("5550003", "Mother here")));
        assertEquals(0, white.matchFlags(sms("5550001", "hi")));

        AntiSpamFilter both = new AntiSpamFilter(3);
        assertEquals(1 | 16, both.matchFlags(sms("5550001", "mother")));
    }

    private static void addContact(StandInProvider contacts, long id, String number, int voicemail) {
        ContentValues contact = new ContentValues();
        contact.put("_id", id);
        contact.put("send_to_voicemail", voicemail);
        contacts.insertRow("contacts", contact);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("mimetype", "vnd.android.cursor.item/phone_v2");
        phone.put("data1", number);
        contacts.insertRow("data", phone);
    }

    private static boolean sentToVoicemail(StandInProvider contacts, long id) {
        return contacts.count("contacts", "_id = ? AND send_to_voicemail = 1", String.valueOf(id)) == 1;
    }

    @Test
    public void contactBlockingOffKeepsTheContactsTheUserSentToVoicemail() throws Exception {
        StandInProvider contacts = StandInProvider.contacts();
        addContact(contacts, 1, "+15550001111", 1);
        addContact(contacts, 2, "+15550002222", 0);
        add(1, 1, "+15550002222", null);
        ContactsBlocker.setBlocking(context, true);
        AntiTheft.await("the black-listed contact goes to voicemail", () -> sentToVoicemail(contacts, 2));
        // A second mode with blocking on applies it again.
        ContactsBlocker.setBlocking(context, true);
        Thread.sleep(300);
        ContactsBlocker.setBlocking(context, false);
        AntiTheft.await("blocking off clears the black-listed contact", () -> !sentToVoicemail(contacts, 2));
        // Uninstalling releases once more.
        ContactsBlocker.unblockContacts(context);
        assertTrue("the user's own voicemail contact", sentToVoicemail(contacts, 1));
        assertFalse(sentToVoicemail(contacts, 2));
    }
}
