/*
 * Carries container settings between Android components as a Parcelable. Values are set through
 * setters, written by writeToParcel, and rebuilt by the Parcel constructor, which
 * ContainerSettingsCreator calls. readFromParcel must read in exactly the order writeToParcel
 * writes, because a Parcel stores values by position only.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public final class ContainerSettings implements Parcelable {
    private int mAllowDialNumber;
    private int mAllowSendSms;
    private int mAuthInterval;
    private int mContainerDataMode;
    private boolean mEnabled;
    private int mNetworkMode;
    private int mRequireAuth;
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new ContainerSettingsCreator();

    public ContainerSettings() {

    }

    public ContainerSettings(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Keep this in step with readFromParcel: a new field must go at the same position in both
        // methods.
        out.writeInt(mContainerDataMode);
        // The flag is stored as a byte, 1 for true and 0 for false.
        out.writeByte((byte) (mEnabled ? 1 : 0));
        out.writeInt(mRequireAuth);
        out.writeInt(mAuthInterval);
        out.writeInt(mNetworkMode);
        out.writeInt(mAllowSendSms);
        out.writeInt(mAllowDialNumber);
    }

    public final void setContainerDataMode(int containerDataMode) {
        mContainerDataMode = containerDataMode;
    }

    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public final void setRequireAuth(int requireAuth) {
        mRequireAuth = requireAuth;
    }

    public final void setAuthInterval(int authInterval) {
        mAuthInterval = authInterval;
    }

    public final void setNetworkMode(int networkMode) {
        mNetworkMode = networkMode;
    }

    public final void setAllowSendSms(int allowSendSms) {
        mAllowSendSms = allowSendSms;
    }

    public final void setAllowDialNumber(int allowDialNumber) {
        mAllowDialNumber = allowDialNumber;
    }

    private void readFromParcel(Parcel in) {
        mContainerDataMode = in.readInt();
        // Any byte other than 1 reads as false.
        mEnabled = in.readByte() == 1;
        mRequireAuth = in.readInt();
        mAuthInterval = in.readInt();
        mNetworkMode = in.readInt();
        mAllowSendSms = in.readInt();
        mAllowDialNumber = in.readInt();
    }

    @Override
    public final String toString() {
        return "ContainerSettings{" +
                "mContainerDataMode=" + mContainerDataMode +
                ", mRequireAuth=" + mRequireAuth +
                ", mAuthInterval=" + mAuthInterval +
                ", mNetworkMode=" + mNetworkMode +
                ", mAllowSendSms=" + mAllowSendSms +
                ", mAllowDialNumber=" + mAllowDialNumber +
                '}';
    }
}
