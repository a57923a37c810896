package unnamed;

import java.util.Arrays;

/**
 * Its fields are package-private and filled by SmsInfoArray. toString shows the recipients as a
 * list, or null.
 */
public final class SmsInfo {
    String smsId;
    String[] smsRecipients;
    String smsBody;

    public SmsInfo() {
    }

    @Override
    public final String toString() {
        return "SmsInfo{mSmsId='" + this.smsId + '\'' + ", mSmsRecipients=" + (this.smsRecipients == null ? null : Arrays.asList(this.smsRecipients)) + ", mSmsBody='" + this.smsBody + '\'' + '}';
    }
}
