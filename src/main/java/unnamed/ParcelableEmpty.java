/*
 * Parcelable with no state. It writes nothing, and its CREATOR rebuilds a blank instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEmpty implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ParcelableEmptyCreator();

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		return;
	}
}
