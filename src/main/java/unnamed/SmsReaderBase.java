package unnamed;

/**
 * Reads an incoming SMS from the broadcast's PDUs: the joined body and the sender. result tells
 * whether both were read.
 */
public abstract class SmsReaderBase {
    protected String body;
    protected String sender;
    protected boolean result;

    public abstract void onSmsReceived(Object[] pdus);

    public boolean isValid() {
        return result;
    }

    public String getAddress() {
        return sender;
    }

    public String getBody() {
        return body;
    }
}
