package unnamed;

/**
 * The two icons of one main-window section: onRes while protection is on, offRes while it is off,
 * shown in the ImageView viewId.
 */
public final class ComponentImageToggle {
    public final int onRes;
    public final int offRes;
    public final int viewId;

    public ComponentImageToggle(int onRes, int offRes, int viewId) {
        this.onRes = onRes;
        this.offRes = offRes;
        this.viewId = viewId;
    }
}
