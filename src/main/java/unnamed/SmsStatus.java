/*
 * Records one status entry for an SMS id: a status code, a final flag and error info, with the
 * time at which the object was created.
 */
package unnamed;

public final class SmsStatus {
    public SmsStatusId mSmsStatusId;
    public java.util.Date mSmsStatusTime;
    public int mSmsStatus;
    public boolean mSmsFinal;
    public ErrorInfo mSmsError;

    public SmsStatus(SmsStatusId smsStatusId, boolean smsFinal, int smsStatus, ErrorInfo errorInfo) {
        mSmsError = new ErrorInfo();
        mSmsStatusId = smsStatusId;
        mSmsFinal = smsFinal;
        mSmsStatus = smsStatus;
        mSmsError = errorInfo;
        // The time is taken at construction, not when the status is later serialized.
        mSmsStatusTime = new java.util.Date();
    }

    @Override
    public final String toString() {
        return "SmsStatus{mSmsStatusId=" + this.mSmsStatusId + ", mSmsStatusTime=" + this.mSmsStatusTime + ", mSmsStatus=" + this.mSmsStatus + ", mSmsFinal=" + this.mSmsFinal + ", mSmsError=" + this.mSmsError + "}";
    }
}
