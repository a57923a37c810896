/*
 * Builds the inherited body, sender and result fields from the PDUs of an incoming SMS with
 * android.telephony.SmsMessage, in the same way as GsmSmsReader.
 */
package unnamed;

import android.telephony.SmsMessage;

public final class SmsReader extends SmsReaderBase {
    public SmsReader() {
    }

    @Override
    public final void onSmsReceived(Object[] smsMessages) {
        if(smsMessages != null && smsMessages.length > 0) {
            for (int sms = 0; sms < smsMessages.length; sms++) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) smsMessages[sms]);

                if(message != null) {
                    // body is not reset here, so a second call keeps appending to the text left by
                    // the first.
                    if(this.body == null) {
                        this.body = "";
                    }

                    try {
                        // Parts are joined in array order, so "Hel" then "lo" give "Hello". An
                        // unreadable part is skipped.
                        this.body = this.body + message.getMessageBody().toString();
                    } catch (Exception e) {
                    }

                    if(this.sender == null) {
                        try {
                            this.sender = message.getOriginatingAddress();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Also true when only empty bodies arrived, since body is non-null once any part has
        // parsed.
        this.result = this.sender != null && this.body != null;
    }
}
