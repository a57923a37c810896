/*
 * Works out a license's state once, in the constructor, from a LicenseData and then serves it
 * through getters. Only data whose version is 0 is fully evaluated. Types 6 and 7 count as
 * subscriptions, and validity depends on the device clock and, when antivirus bases are loaded, on
 * the bases date. The getters map to fields other than their names suggest: isActive returns
 * valid, isValid returns loaded, isSubscription returns trial and getStatusCode returns keyType.
 */
package unnamed;

import com.norsavia.antivirus.BasesStorage;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Container for license information
 * <p/>
 * It loads all necessary information when created
 * and provide getters for each license parameter
 */

public final class LicenseStatus3 implements LicenseState {


    @Override
    public final LicenseInfo2 getDetails() {
        return licenseData;
    }

    @Override
    public final boolean isBlocked() {
        return false;
    }

    /**
     * Null only until load assigns it; every branch of load ends by setting a LicenseInfo.
     */
    private LicenseInfo2 licenseData = null;
    private boolean valid = false;
    private boolean loaded = false;
    private boolean trial = false;
    /**
     * Stays -1 for non-subscription licenses. For subscriptions it holds the provider state, or 0
     * when there is no provider info.
     */
    private int keyType = -1;

    public LicenseStatus3(LicenseData licenseData) {
        load(licenseData);
    }

    private boolean active = false;

    @Override
    public final boolean isActive() {
        return valid;
    }

    @Override
    public final boolean isValid() {
        return loaded;
    }

    @Override
    public final boolean isSubscription() {
        return trial;
    }

    @Override
    public final int getStatusCode() {
        return keyType;
    }

    /**
     * Loads necessary licence parameters
     *
     * @param licenseData - license data
     */
    private void load(LicenseData licenseData) {

        if (licenseData != null && licenseData.version == 0) {
            trial = licenseData.getBody().parameters.licenseType == 6 ||
                    licenseData.getBody().parameters.licenseType == 7;

            if (trial) {
                LicenseParameters licenseParameters = licenseData.getBody().parameters;
                if (licenseParameters != null) {
                    ProviderInfo providerInfo = licenseParameters.subscription;
                    if (providerInfo != null) {

                        keyType = providerInfo.state;
                    } else {
                        keyType = 0;
                    }
                }
            }

            Calendar systemCalendar = new GregorianCalendar();
            Calendar licenseCalendar = new GregorianCalendar();
            licenseCalendar.setTimeInMillis(licenseData.getBody().usageStartTime);
            if (systemCalendar.getTimeInMillis() < licenseCalendar.getTimeInMillis()) {
                // The version is changed on the caller's object, so the LicenseInfo built below
                // sees 0x0400; the rest of the evaluation still runs.
                licenseData.version = 0x0400; // License start time is in the future
            }

            AvBases bases = BasesStorage.getInstance().getInfo();
            // Both this time and the clock must be before the limit. So if the bases are dated
            // after the limit, the license is invalid even when the clock is earlier.
            long timeDetected = bases.isLoaded() ? bases.getDate() : systemCalendar.getTimeInMillis();

            if (trial) {
                if (keyType == 0) {
                    // Subscriptions with state 0 are checked against the header's validTo, and
                    // other subscriptions against the body's expirationTime.
                    valid = (timeDetected < licenseData.getHeader().validTo) &&
                            (systemCalendar.getTimeInMillis() < licenseData.getHeader().validTo);
                } else {
                    valid = (timeDetected < licenseData.getBody().expirationTime) &&
                            (systemCalendar.getTimeInMillis() < licenseData.getBody().expirationTime);
                }
            } else {
                // Non-subscription licenses are checked against the clock only, not the bases
                // date.
                valid = systemCalendar.getTimeInMillis() < licenseData.getBody().expirationTime;
            }

            this.licenseData = new LicenseInfo(licenseData);
            loaded = true;
        } else if (licenseData != null) {
            // Data with a nonzero version keeps only that version in the details, and valid and
            // loaded stay false.
            this.licenseData = new LicenseInfo(licenseData.version);
        } else {
            // Null data is recorded with the code 997.
            this.licenseData = new LicenseInfo(997);
        }
    }

    @Override
    public final long getStartTime() {
        // The last synchronization time that RefreshLicenseTask stores, read with -1 as the
        // default.
        return SettingsStorage.getInstance().getLong("lisence_latest_synchronization_key", Long.valueOf(-1L));
    }

    @Override
    public final long getEndTime() {
        return SettingsStorage.getInstance().getLong("lisence_latest_update_key", Long.valueOf(-1L));
    }

}
