/*
 * Callback told which index the user picked in a default-app dialog.
 */
package unnamed;

public interface DefaultAppCallback {
    public void onSelected(int selected);
}
