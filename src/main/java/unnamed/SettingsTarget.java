/*
 * Holds a Settings activity class name and whether its launch carries the admin extra.
 */
package unnamed;

final class SettingsTarget {
    public SettingsTarget(String className, boolean deviceAdmin) {
        this.className = className;
        this.deviceAdmin = deviceAdmin;
    }

    public String className;
    public boolean deviceAdmin;
}
