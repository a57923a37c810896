/*
 * Stores a fragment's class name, several identifiers and flags, its tag and its argument bundle
 * so they can be written to a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, plus a saved-state bundle that the fragment constructor never sets.
 * instantiate builds the fragment on its first call, copies the stored values onto it and caches
 * it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Parcelable snapshot of a {@link Fragment}, used to re-create the fragment later.
 */
final class FragmentState implements Parcelable {
    private String className;

    public static final Parcelable.Creator CREATOR = new ParcelDataCreator();

    private int containerId;
    private int fragmentId;

    /**
     * Cached result of instantiate; once set, later calls return it without rebuilding.
     */
    Fragment fragment;

    private Bundle arguments;

    /**
     * Left null by the Fragment constructor; filled by the Parcel constructor or set directly,
     * since it is package-visible.
     */
    Bundle savedState;

    private boolean retainInstance;

    private String tag;

    private boolean hidden;

    private boolean detached;

    public FragmentState(Fragment frag) {
        className = frag.getClass().getName();
        fragmentId = frag.f;
        retainInstance = frag.n;
        containerId = frag.t;
        viewId = frag.u;
        tag = frag.v;
        hidden = frag.y;
        detached = frag.x;
        arguments = frag.g;
    }

    public FragmentState(Parcel in) {
        className = in.readString();
        fragmentId = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
        retainInstance = in.readInt() != 0;
        containerId = in.readInt();
        viewId = in.readInt();
        tag = in.readString();
        hidden = in.readInt() != 0;
        detached = in.readInt() != 0;
        arguments = in.readBundle();
        savedState = in.readBundle();
    }

    public final Fragment instantiate(FragmentActivity activity) {
        if (fragment != null) {
            return fragment;
        }

        // The app's class loader is set on each bundle so Parcelable values inside can be
        // unmarshalled with the app's own classes.
        if (arguments != null) {
            arguments.setClassLoader(activity.getClassLoader());
        }

        fragment = Fragment.a(activity, className, arguments);

        if (savedState != null) {
            savedState.setClassLoader(activity.getClassLoader());
            fragment.d = savedState;
        }
        fragment.a(fragmentId);
        fragment.n = retainInstance;
        fragment.p = true;
        fragment.t = containerId;
        fragment.u = viewId;
        fragment.v = tag;
        fragment.y = hidden;
        fragment.x = detached;
        fragment.r = activity.b;

        return fragment;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(fragmentId);
        dest.writeInt(retainInstance ? 1 : 0);
        dest.writeInt(containerId);
        dest.writeInt(viewId);
        dest.writeString(tag);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(detached ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedState);
    }

    private int viewId;
}
