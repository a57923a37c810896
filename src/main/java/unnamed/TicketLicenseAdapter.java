/*
 * Presents a license obtained as server tickets through the LicenseAdapter interface, backed by a
 * LicenseStatus3 built from the ticket data. stateCounter picks the column of stateTable used for
 * feature checks: 1 while the license is active, 2 otherwise. The constructor also records in
 * settings section 16 whether the license is active (1) or expired (2), and getFlags reads that
 * value back. Days left and near-expiry are computed from the expiry date, for non-subscription
 * licenses only.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.LicenseAdapter;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *         Adapter for ticket licenses
 */
public final class TicketLicenseAdapter extends LicenseAdapter {
    // rows: feature id; columns: license state (1 - active, 2 - expired)
    private int[][] stateTable = new int[][]{
            {0, 0, 0}, {1, 1, 0}, {2, 1, 0}, {3, 1, 0}, {4, 1, 0}, {5, 1, 0}, {6, 1, 0}, {7, 1, 0},
            {8, 1, 0}, {9, 1, 0}, {10, 1, 0}, {11, 1, 0}, {12, 1, 0}, {13, 1, 0}, {14, 1, 0}, {15, 1, 0},
            {16, 1, 0}, {17, 1, 0}, {18, 1, 0}, {19, 1, 0}, {20, 1, 0}, {21, 1, 0}, {22, 1, 0}, {23, 1, 0},
            {24, 1, 0}, {25, 1, 0}, {26, 1, 0}, {27, 1, 0}, {28, 1, 0}, {29, 1, 0}, {30, 1, 0}, {31, 1, 0},
            {32, 1, 0}, {33, 1, 0}, {34, 1, 0}, {35, 1, 0}
    };

    /**
     * Starts at 2; the constructor replaces it.
     */
    private AtomicInteger stateCounter = new AtomicInteger(2);

    public TicketLicenseAdapter(LicenseData licenseData) {
        source = new LicenseStatus3(licenseData);
        stateCounter.getAndSet(source.isActive() ? 1 : 2);
        updateSettings();
    }

    private void updateSettings() {
        if (source != null) {
            LicenseHistorySettings settings = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
            if (source.isActive()) {
                // Only an active license that was previously stored as expired writes anything;
                // one already stored as active leaves the settings unchanged.
                boolean wasExpired = ((Integer) settings.getValue(0)).intValue() == 2;

                if (wasExpired) {
                    Date date = new Date();
                    // At 14:30 local time this gives 14 × 30 × 60 × 1000 = 25,200,000, which is
                    // stored as value 1.
                    long hours = date.getHours() * date.getMinutes() * 60 * 1000;
                    settings.setValue(0, Integer.valueOf(1));
                    settings.setValue(1, Long.valueOf(hours));
                    settings.save();
                }
            } else {
                settings.setValue(0, Integer.valueOf(2));
                settings.save();
            }
        }
    }

    @Override
    public final int getType() {
        // 9 when active, 10 otherwise.
        return source.isActive() ? 9 : 10;
    }

    @Override
    public final int getFlags() {
        if (source.isActive()) {
            LicenseHistorySettings settings = (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
            // An active license gives 8 unless the stored value is 2, which gives 10; an inactive
            // one always gives 8.
            return ((Integer) settings.getValue(0)).intValue() != 2 ?
                    8 :
                    10;
        } else {
            return 8;
        }
    }

    @Override
    public final String getKey() {
        return source.getDetails().getKeySerialNumber();
    }

    @Override
    public final boolean hasFeature(int i) {
        // Column 1 allows every id from 1 to 35 and column 2 allows none. So hasFeature(5) is true
        // while active and false once expired, and ids 0 and 36 or higher are always false.
        return i < stateTable.length && stateCounter.get() < 3 ?
                stateTable[i][stateCounter.get()] == 1 :
                false;
    }

    @Override
    public final int getKind() {
        return source.getDetails().getLicenseType();
    }

    @Override
    public final int getDaysLeft() {
        int res = 0;
        if (!source.isSubscription()) {
            // Epoch milliseconds do not depend on the calendar's time zone, so the GMT zone does
            // not change the difference.
            long timeLeft = source.getDetails().getExpiryDate() - (new GregorianCalendar(TimeZone.getTimeZone("GMT"))).getTimeInMillis();
            // A started day counts as a whole one: 36 hours left gives 1 + 1 = 2, a few minutes
            // gives 1, and a past expiry gives 0.
            res = timeLeft >= 0 ? (int) (timeLeft / (1000 * 60 * 60 * 24)) + 1 : 0;
        }
        return res;
    }

    @Override
    public final long getRemainingTime() {
        return source.getDetails().getExpiryDate();
    }

    @Override
    public final long getExpiryTime() {
        return SettingsStorage.getInstance()
                .getLong("lisence_creation_date_key", Long.valueOf(0));
    }

    @Override
    public final void update() {
        // Deletes ticket.dat from the private directory that getDir returns; nothing happens if
        // the file is absent.
        File path = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);
        File file = new File(path, "ticket.dat");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public final LicenseState getState() {
        return source;
    }

    @Override
    public final boolean isExpired() {
        return !source.isActive();
    }

    @Override
    public final boolean checkLicense() {
        // Reports whether the ticket data was fully loaded (version 0), not whether it is still in
        // date.
        return source.isValid();
    }

    @Override
    public final boolean isUnsupported() {
        // True for non-subscription licenses with 7 or fewer days left, including expired ones at
        // 0 days; always false for subscriptions.
        return !source.isSubscription() ? getDaysLeft() <= 7 : false;
    }
}
