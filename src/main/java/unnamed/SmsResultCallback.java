package unnamed;

/**
 * Receives the send result of an SMS: the token of the request and its result code (-1 is sent).
 */
public interface SmsResultCallback {
    boolean onSmsResult(int token, int result);
}
