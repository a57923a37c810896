package unnamed;

/**
 * A row for a received SMS: its sender's name (or number) as title, the text under it, the
 * sender's number (empty when the title is the number) and the date.
 */
public final class NamedItem extends CallLogKeyBase {
    public long date;

    public NamedItem(int type, int iconResId, int disabledIconResId, String title, String body, String address, long date) {
        super(type, iconResId, disabledIconResId, title, StringUtils.isEmpty(address) ? title : address);
        this.subtitle = body;
        this.date = date;
    }

    /** Same sender and text; the date does not count. */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NamedItem)) {
            return false;
        }
        NamedItem item = (NamedItem) o;
        return type == item.type && String.valueOf(title).equals(String.valueOf(item.title))
                && String.valueOf(subtitle).equals(String.valueOf(item.subtitle))
                && String.valueOf(phoneNumber).equals(String.valueOf(item.phoneNumber));
    }

    @Override
    public final int hashCode() {
        return String.valueOf(phoneNumber).hashCode() ^ String.valueOf(subtitle).hashCode();
    }
}
