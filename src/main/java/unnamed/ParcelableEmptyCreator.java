/*
 * Creator for ParcelableEmpty. createFromParcel reads nothing and returns a new instance, and
 * newArray returns an array of nulls of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableEmptyCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readEmpty(parcel);
	}

	@Override
	public final Object[] newArray(int i) {
		return newEmptyArray(i);
	}

	private static ParcelableEmpty readEmpty(Parcel parcel) {
		return new ParcelableEmpty();
	}

	private static ParcelableEmpty[] newEmptyArray(int i) {
		return new ParcelableEmpty[i];
	}
}
