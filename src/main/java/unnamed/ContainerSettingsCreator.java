/*
 * Rebuilds ContainerSettings from a Parcel and allocates typed arrays of it for Android's
 * Parcelable machinery. Because the Creator interface is raw, both public methods return Object
 * types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ContainerSettingsCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return createSettingsArray(i);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createSettings(source);
    }

    private static ContainerSettings createSettings(Parcel source) {
        return new ContainerSettings(source);
    }

    private static ContainerSettings[] createSettingsArray(int i) {
        return new ContainerSettings[i];
    }
}
