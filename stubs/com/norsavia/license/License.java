// Stand-in for com.norsavia.license.License, the native key-licence store (a JNI library that
// can't be had). It always refuses: it holds no key (state 0, no keys, no dates, no days left) and
// turns down every key it is given with a LicenseException carrying the error code "1".
package com.norsavia.license;

public class License {
    // The error code of a refused key or of an empty key slot.
    private static final String REFUSED = "1";

    protected License() {
    }

    // 0 is success; the store has nothing to load.
    public static int init(int flags) {
        return 0;
    }

    public static void free() {
    }

    public static void a() {
    }

    // 0: no licence.
    public static int getLicenseState() {
        return 0;
    }

    public static int getNumberOfKeys() {
        return 0;
    }

    public static int getKeyLicenseType(int slot) {
        throw new LicenseException(REFUSED);
    }

    public static String getKeySerialNumber(int slot) {
        throw new LicenseException(REFUSED);
    }

    // Seconds since the epoch; 0 when there is no key.
    public static long getLicenseExpireDate() {
        return 0;
    }

    public static long getLicenseInstallDate() {
        return 0;
    }

    public static int getLicenseValidityDaysLeft() {
        return 0;
    }

    public static void installLicenseFromBuffer(byte[] buffer, int length) {
        throw new LicenseException(REFUSED);
    }

    public static void replaceLicenseFromBuffer(byte[] buffer, int length) {
        throw new LicenseException(REFUSED);
    }

    public static void removeLicense(int slot) {
        throw new LicenseException(REFUSED);
    }
}
