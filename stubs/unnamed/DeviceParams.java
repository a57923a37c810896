// Stand-in for the Google Play licensing library's (LVL) AES obfuscator, keyed by a salt, the
// package name and the device id. LicenseManagerBase stores no response, so it obfuscates nothing.
package unnamed;

public final class DeviceParams implements LicensePolicy {
    public DeviceParams(byte[] salt, String packageName, String deviceId) {
    }
}
