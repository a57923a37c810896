package unnamed;

/**
 * One row of the contact lists: kind (1 shows only the title), its icons, the title and the line
 * under it, and the phone number it stands for.
 */
public class CallLogKeyBase {
    public int type;
    public int iconResId;
    public int disabledIconResId;
    public String title;
    public String subtitle;
    public String phoneNumber;

    public CallLogKeyBase(int type, int iconResId, int disabledIconResId, String title, String number) {
        this.type = type;
        this.iconResId = iconResId;
        this.disabledIconResId = disabledIconResId;
        this.title = title;
        this.subtitle = number;
        this.phoneNumber = number;
    }
}
