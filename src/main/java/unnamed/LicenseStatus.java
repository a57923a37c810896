/*
 * Extends LicenseStatus2 with type and flag values and an update hook.
 */
package unnamed;

public interface LicenseStatus extends LicenseStatus2 {
    int getType();

    int getFlags();

    void update();
}
