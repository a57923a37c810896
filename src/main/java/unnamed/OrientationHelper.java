package unnamed;

/**
 * Picks the wizard page layout variant for a display size: 0 tablet portrait, 1 tablet landscape,
 * and on restricted (phone) devices 2 portrait, 3 landscape. Square counts as landscape.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    public static int getOrientation(int width, int height) {
        boolean portrait = width < height;
        if (DeviceFeatures.isRestricted()) {
            return portrait ? 2 : 3;
        }
        return portrait ? 0 : 1;
    }
}
