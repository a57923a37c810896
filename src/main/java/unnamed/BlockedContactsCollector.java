package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.List;

public final class BlockedContactsCollector
extends CallLogDraft {
    private ContactsBlocker blocker;
    private List numbers;
    private List flags;

    public BlockedContactsCollector(ContactsBlocker contactsBlocker, List list, List list2) {
        this.blocker = contactsBlocker;
        this.numbers = list;
        this.flags = list2;
    }

    /**
     * Adds a blocked entry with flag true and returns false for it. All other entries return true.
     */
    @Override
    public final boolean onContact(String entry, String number) {
        boolean bl;
        if (ContactsBlocker.getSpamFilter(this.blocker).isNumberBlocked(number)) {
            this.numbers.add(entry);
            this.flags.add(true);
            bl = false;
            return bl;
        }
        bl = true;
        return bl;
    }
}
