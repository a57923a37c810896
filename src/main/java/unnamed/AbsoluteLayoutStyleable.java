/*
 * Holds a two-entry attribute array for a layout, plus the index of each entry.
 */
package unnamed;

public final class AbsoluteLayoutStyleable {
    public static final int[] KMSAbsoluteLayout_Layout = new int[] {
        2130771968,
        2130771969
    };
    public static final int KMSAbsoluteLayout_Layout_layout_x = 0;
    public static final int KMSAbsoluteLayout_Layout_layout_y = 1;
}
