package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ParcelData. It rebuilds one instance from a Parcel and allocates typed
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

    private static ParcelData fromParcel(Parcel source) {
        return new ParcelData(source);
    }

    private static ParcelData[] createArray(int size) {
        return new ParcelData[size];
    }
}
