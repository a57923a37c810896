/*
 * Returns 8 when the event address resolves to at least one contact and 0 otherwise. 8 is the bit
 * AntiSpamHandler tests to treat the sender as a known contact.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;

import java.util.List;

public final class ContactFlagChecker {
    public static int contactFlag(PhoneEvent phoneEvent) {
        List list = ContactNameResolver.getInstance().findContacts(KMSApplication.sAppContext, phoneEvent.address);
        return list.size() > 0 ? 8 : 0;
    }
}
