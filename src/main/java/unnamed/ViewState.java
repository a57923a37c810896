/*
 * Plain mutable record of a position, a back-stack index and flag, and an index array.
 */
package unnamed;

public final class ViewState {
    public int position;
    public int backStackIndex;
    public boolean addToBackStack;
    public int[] indexes;
}
