/*
 * Callback that receives every status code InstallSession handles in toDayOfWeek.
 */
package unnamed;

public interface InstallListener {
    void onStatus(int i);
}
