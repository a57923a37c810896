/*
 * Holds one license check outcome: validity, a numeric code, an optional message and the adapter
 * to use, all set only in the constructor. The no-argument constructor gives an invalid result
 * with code 0 and no message or adapter.
 */
package unnamed;

import com.evvania.licensing.LicenseAdapter;

public final class LicenseResult {
    private LicenseAdapter adapter;
    private int code;
    private String message;
    private boolean valid;
    
    public LicenseResult() {
        this(false, 0, null, null);
    }

    /**
     * adapter may be null, as the default constructor shows, so callers of getAdapter must allow
     * for it.
     */
    public LicenseResult(boolean valid, int code, String message, LicenseAdapter adapter) {
        super();
        this.valid = valid;
        this.code = code;
        this.message = message;
        this.adapter = adapter;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final LicenseAdapter getAdapter() {
        return this.adapter;
    }
}
