package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.List;

public final class ContactsScanCollector
extends CallLogDraft {
    private ContactsBlocker blocker;
    private List numbers;
    private List flags;

    public ContactsScanCollector(ContactsBlocker contactsBlocker, List list, List list2) {
        this.blocker = contactsBlocker;
        this.numbers = list;
        this.flags = list2;
    }

    /**
     * Adds every entry, with flag null when the lookup knows it and false otherwise, so both lists
     * stay the same length.
     */
    @Override
    public final boolean onContact(String entry, String number) {
        this.numbers.add(entry);
        if (ContactsBlocker.getContactLookup(this.blocker).isOwnVoicemailContact(ContactsBlocker.getContext(this.blocker), entry)) {
            this.flags.add(null);
        } else {
            this.flags.add(false);
        }
        return false;
    }
}
