package unnamed;

import android.location.Location;

/**
 * Collects the fixes of one provider and picks the most accurate one. It is ready once a fix is
 * accurate enough, or once enough fixes came in to trust the best of them.
 */
public final class LocationFilter {
    private static final float GOOD_ACCURACY_METERS = 50f;
    private static final int ENOUGH_FIXES = 5;

    private Location best;
    private int count;

    public final synchronized void addLocation(Location location) {
        count++;
        if (best == null || accuracyOf(location) < accuracyOf(best)) {
            best = location;
        }
    }

    private static float accuracyOf(Location location) {
        return location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
    }

    public final synchronized boolean isReady() {
        return best != null && (accuracyOf(best) <= GOOD_ACCURACY_METERS || count >= ENOUGH_FIXES);
    }

    public final synchronized Location getBestLocation() {
        return best;
    }

    public final synchronized void reset() {
        best = null;
        count = 0;
    }
}
