package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Its fields are package-private and filled by SmsInfoArray. toString shows the recipients as a
 * list, or null.
 */
public final class SmsInfo implements Serializable, HashSerializable {
    String smsId;
    String[] smsRecipients;
    String smsBody;

    public SmsInfo() {
    }

    /**
     * Kept with the synced settings, so it is saved and hashed with them: the id, each recipient
     * and the body, in that order.
     */
    @Override
    public final byte[] serializeForHash() throws IOException {
        Vector items = new Vector();
        items.addElement(this.smsId);
        if (this.smsRecipients != null) {
            items.addAll(Arrays.asList(this.smsRecipients));
        }
        items.addElement(this.smsBody);
        return HashSerializer.serialize(items);
    }

    @Override
    public final String toString() {
        return "SmsInfo{mSmsId='" + this.smsId + '\'' + ", mSmsRecipients=" + (this.smsRecipients == null ? null : Arrays.asList(this.smsRecipients)) + ", mSmsBody='" + this.smsBody + '\'' + '}';
    }
}
