/*
 * Flattens a committed BackStackRecord's linked list of Op entries into one int array, plus its
 * name, transition and bread-crumb fields, so the state can be written to a Parcel and later
 * rebuilt. Fragments are stored by their mIndex, and restoreState looks each one up in
 * fm.fragments by that index, so the manager's list must hold the same fragments at the same
 * positions when restoring. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;

final class BackStackState implements Parcelable {
    /**
     * Each op takes cmd, fragment index, four animation ids and a count N, then N fragment
     * indices: 7 ints plus N. An op with 2 extra fragments takes 9 slots.
     */
    private int[] data; // Op codes and fragment indices
    private int transition;
    private int transitionStyle;
    private String name;
    private int breadCrumbTitleRes;
    private int breadCrumbShortTitleRes;
    private CharSequence breadCrumbTitle;
    private int breadCrumbShortTitleResource;

    private CharSequence breadCrumbShortTitle;

    /**
     * Reads in the same order writeToParcel writes; any change to one side must be mirrored in the
     * other.
     */
    public BackStackState(Parcel in) {
        data = in.createIntArray();
        transition = in.readInt();
        transitionStyle = in.readInt();
        name = in.readString();
        breadCrumbTitleRes = in.readInt();
        breadCrumbShortTitleRes = in.readInt();
        breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        breadCrumbShortTitleResource = in.readInt();
        breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public BackStackState(BackStackRecord bse) {
        // First pass counts only the extra fragment indices so the array can be sized exactly
        // before filling it.
        int numFragInds = 0;
        for (Op op = bse.head; op != null; op = op.next) {
            if (op.fragments != null) {
                numFragInds += op.fragments.size();
            }
        }
        // Example: 3 ops, one of them with 2 extra fragments, gives 2 + 3 * 7 = 23 ints.
        data = new int[numFragInds + bse.numOp * 7];
        // Only committed records can be saved; an uncommitted one throws IllegalStateException.
        if (!bse.committed) {
            throw new IllegalStateException("Not on back stack");
        }

        int pos = 0;
        for (Op op = bse.head; op != null; op = op.next) {
            final int[] data = this.data;
            data[pos++] = op.cmd;
            // op.fragment is dereferenced here, so every op must carry a fragment.
            data[pos++] = op.fragment.mIndex;
            data[pos++] = op.enterAnim;
            data[pos++] = op.exitAnim;
            data[pos++] = op.popEnterAnim;
            data[pos++] = op.popExitAnim;
            if (op.fragments != null) {
                final int N = op.fragments.size();
                // The count precedes the indices so restoreState knows how many to read; 0 is
                // written when there is no list.
                data[pos++] = N;
                for (int i = 0; i < N; i++) {
                    data[pos++] = ((Fragment) op.fragments.get(i)).mIndex;
                }
            } else {
                data[pos++] = 0;
            }
        }
        transition = bse.transition;
        transitionStyle = bse.transitionStyle;
        name = bse.name;
        breadCrumbTitleRes = bse.breadCrumbTitleRes;
        breadCrumbShortTitleRes = bse.breadCrumbShortTitleRes;
        breadCrumbTitle = bse.breadCrumbTitle;
        breadCrumbShortTitleResource = bse.breadCrumbShortTitleResource;
        breadCrumbShortTitle = bse.breadCrumbShortTitle;
    }

    /**
     * Walks the array with the same layout the constructor wrote, rebuilding one Op per record and
     * resolving every stored index through fm.fragments.
     */
    public BackStackRecord restoreState(FragmentManager fm) {
        BackStackRecord bs = new BackStackRecord(fm);
        int pos = 0;
        while (pos < data.length) {
            final Op op = new Op();
            op.cmd = data[pos++];
            op.fragment = (Fragment) fm.fragments.get(data[pos++]);
            op.enterAnim = data[pos++];
            op.exitAnim = data[pos++];
            op.popEnterAnim = data[pos++];
            op.popExitAnim = data[pos++];
            final int N = data[pos++];
            // A count of 0 leaves op.fragments null, so a saved empty list comes back as null.
            if (N > 0) {
                op.fragments = new ArrayList<Fragment>(N);
                for (int i = 0; i < N; i++) {
                    final Fragment r = (Fragment) fm.fragments.get(data[pos++]);
                    op.fragments.add(r);
                }
            }
            bs.addOp(op);
        }
        bs.transition = transition;
        bs.transitionStyle = transitionStyle;
        bs.name = name;
        // Marked committed because only committed records are ever flattened.
        bs.committed = true;
        bs.breadCrumbTitleRes = breadCrumbTitleRes;
        bs.breadCrumbShortTitleRes = breadCrumbShortTitleRes;
        bs.breadCrumbTitle = breadCrumbTitle;
        bs.breadCrumbShortTitleResource = breadCrumbShortTitleResource;
        bs.breadCrumbShortTitle = breadCrumbShortTitle;
        bs.bumpIndex(1);
        return bs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeIntArray(data);
        dest.writeInt(transition);
        dest.writeInt(transitionStyle);
        dest.writeString(name);
        dest.writeInt(breadCrumbTitleRes);
        dest.writeInt(breadCrumbShortTitleRes);
        // CharSequences go through TextUtils so the matching CHAR_SEQUENCE_CREATOR can read them
        // back.
        TextUtils.writeToParcel(breadCrumbTitle, dest, 0);
        dest.writeInt(breadCrumbShortTitleResource);
        TextUtils.writeToParcel(
            breadCrumbShortTitle, dest, 0);
    }

    /**
     * Parcelable requires this static CREATOR field; here it is a BackStackStateCreator.
     */
    public static final Parcelable.Creator<BackStackState> CREATOR = new BackStackStateCreator();
}
