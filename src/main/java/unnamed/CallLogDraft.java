package unnamed;

/**
 * Visitor of the phone's contacts: called with each contact (its id) and each of its numbers; it
 * returns true to be called for the contact's next number, false when it is done with the
 * contact.
 */
public abstract class CallLogDraft {

    public abstract boolean onContact(String contactId, String number);
}
