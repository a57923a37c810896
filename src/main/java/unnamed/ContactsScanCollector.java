package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.List;

public final class ContactsScanCollector
extends CallLogDraft {
    private ContactsBlocker blocker;
    private List contactIds;
    private List flags;

    public ContactsScanCollector(ContactsBlocker contactsBlocker, List contactIds, List flags) {
        this.blocker = contactsBlocker;
        this.contactIds = contactIds;
        this.flags = flags;
    }

    /**
     * Adds every contact, with flag null when the lookup knows it and false otherwise, so both lists
     * stay the same length.
     */
    @Override
    public final boolean onContact(String contactId, String number) {
        this.contactIds.add(contactId);
        if (ContactsBlocker.getContactLookup(this.blocker).isOwnVoicemailContact(ContactsBlocker.getContext(this.blocker), contactId)) {
            this.flags.add(null);
        } else {
            this.flags.add(false);
        }
        return false;
    }
}
