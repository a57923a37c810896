// Stand-in for com.norsavia.license.LicenseException, the error of the native key-licence store
// (see License). Unchecked, as its callers use it; the message is the store's decimal error code.
package com.norsavia.license;

public class LicenseException extends RuntimeException {
    public LicenseException(String code) {
        super(code);
    }
}
