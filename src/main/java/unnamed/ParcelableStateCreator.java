/*
 * Rebuilds a ParcelableItemList from a Parcel and allocates arrays of it for Android's Parcelable
 * machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;

final class ParcelableStateCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return createStateArray(i);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createState(source);
    }

    /** Reads back the array that writeToParcel wrote. */
    private static ParcelableItemList createState(Parcel source) {
        ParcelableItemList list = new ParcelableItemList();
        // The array is read with ParcelableEmpty's class loader, cast to Object[], and each
        // element is appended to items in order.
        Collections.addAll(list.items, (Object[]) source.readValue(ParcelableEmpty.class.getClassLoader()));
        return list;
    }

    private static ParcelableItemList[] createStateArray(int i) {
        return new ParcelableItemList[i];
    }
}
