package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for FragmentState. It rebuilds one instance from a Parcel and allocates typed
 * arrays for array reads.
 */
final class ParcelDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    private static FragmentState fromParcel(Parcel source) {
        return new FragmentState(source);
    }

    private static FragmentState[] createArray(int size) {
        return new FragmentState[size];
    }
}
