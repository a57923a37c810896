package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.List;

public final class BlockedContactsCollector
extends CallLogDraft {
    private ContactsBlocker blocker;
    private List contactIds;
    private List flags;

    public BlockedContactsCollector(ContactsBlocker contactsBlocker, List contactIds, List flags) {
        this.blocker = contactsBlocker;
        this.contactIds = contactIds;
        this.flags = flags;
    }

    /**
     * Adds a blocked contact with flag true and returns false for it. All other contacts return true.
     */
    @Override
    public final boolean onContact(String contactId, String number) {
        if (ContactsBlocker.getSpamFilter(this.blocker).isNumberBlocked(number)) {
            this.contactIds.add(contactId);
            this.flags.add(true);
            return false;
        }
        return true;
    }
}
