package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStateCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return createStateArray(i);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createState(source);
    }

    private static ParcelableItemList createState(Parcel source) {
        return new ParcelableItemList();
    }

    private static ParcelableItemList[] createStateArray(int i) {
        return new ParcelableItemList[i];
    }
}
