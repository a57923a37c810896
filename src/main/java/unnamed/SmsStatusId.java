/*
 * Identifies an SMS by its id and recipient pair, with value equality over both fields.
 */
package unnamed;

public final class SmsStatusId {
    String mSmsId;
    String mSmsRecipient;

    public SmsStatusId(String smsId, String smsRecipient) {
        this.mSmsId = smsId;
        this.mSmsRecipient = smsRecipient;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                SmsStatusId another = (SmsStatusId) obj;
                // Two ids are equal when both fields match, and two nulls count as a match; an
                // object of a different runtime class is never equal.
                if (mSmsId != null ? mSmsId.equals(another.mSmsId) : another.mSmsId == null) {
                    result = mSmsRecipient != null ? mSmsRecipient.equals(another.mSmsRecipient) : another.mSmsRecipient == null;

                    return result;
                }
            }
            result = false;

            return result;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int idHash = mSmsId != null ? mSmsId.hashCode() : 0;

        // Computes 31 times the id hash plus the recipient hash, so equal objects get equal
        // hashes; with both fields null the result is 0.
        int hash = 31 * idHash + (mSmsRecipient != null ? mSmsRecipient.hashCode() : 0);
        return hash;
    }

    @Override
    public final String toString() {
        return "SmsStatusId{mSmsId='" + mSmsId + '\'' + ", mSmsRecipient='" + mSmsRecipient + '\'' + '}';
    }
}
