/*
 * Parcelable holding a list of items that is written to the parcel as a single array value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableItemList
implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableStateCreator();
    List items = new ArrayList();

    public ParcelableItemList() {
        this((byte)0);
    }

    private ParcelableItemList(byte by) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The array's element type is ParcelableEmpty, so any other element type throws
        // ArrayStoreException. An empty list writes a zero-length array.
        parcel.writeValue(this.items.toArray(new ParcelableEmpty[this.items.size()]));
    }
}
