/*
 * Builds the inherited body, sender and result fields from the PDUs of an incoming SMS, using the
 * android.telephony.gsm SmsMessage class. SmsReader does the same with
 * android.telephony.SmsMessage.
 */
package unnamed;

import android.telephony.gsm.SmsMessage;

public final class GsmSmsReader extends SmsReaderBase {
    public GsmSmsReader() {
    }

    @Override
    public final void onSmsReceived(Object[] smsMessages) {
        if(smsMessages != null && smsMessages.length > 0) {
            for (int sms = 0; sms < smsMessages.length; sms++) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) smsMessages[sms]);

                if(message != null) {
                    // body is never reset here, so a second call keeps appending to the text the
                    // first call left.
                    if(this.body == null) {
                        this.body = "";
                    }

                    try {
                        // Parts are joined in array order, so bodies "Hel" then "lo" give "Hello".
                        // A part whose body cannot be read is skipped.
                        this.body = this.body + message.getMessageBody().toString();
                    } catch (Exception e) {
                    }

                    // Only the first part that yields an address sets the sender; a failure leaves
                    // it null for the next part to try.
                    if(this.sender == null) {
                        try {
                            this.sender = message.getOriginatingAddress();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // With a null or empty array nothing above runs, so this only reflects the fields' earlier
        // values.
        this.result = this.sender != null && this.body != null;
    }
}
