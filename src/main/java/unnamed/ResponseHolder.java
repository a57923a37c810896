/*
 * Collects one HttpPostTask result for a caller that waits on it. send posts through
 * SecureRequestSender, and because the post runs on the calling thread, onResult has filled the
 * code, body and message by the time send returns true. A false return leaves the previous result
 * in place.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.kts.R;

final class ResponseHolder implements ResultCallback2 {

    public int getErrorCode() {
        return errorCode;
    }

    public String getBody() {
        return responseBody;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ResponseHolder(ServiceRequestTask client, Context context) {
        httpClient = new SecureRequestSender(this, context);
        // The certificate resource and keystore password are fixed here, before any send.
        httpClient.setCertificatePassword(R.raw.httpsca, "qwerty"); // pass local cert and password
    }

    public boolean send(String updates, String request) {
        return httpClient.post(updates, request);
    }

    // Implements ResultCallback2
    @Override
    public void onResult(int errorCode, String responseBody) {
        StringBuilder builder = new StringBuilder();

        builder.append("errorCode: ");

        // The body is cleared first and kept only for code 0, so getBody returns null after any
        // failure.
        this.responseBody = null;
        this.errorCode = errorCode;
        // A code not listed here leaves the name empty, giving "errorCode:  response: ...".
        switch (errorCode) {
            case -4:
                builder.append("SSLERROR");
                break;

            case -3:
                builder.append("HTTPERROR");
                break;

            case -1:
                builder.append("NOTCONNECTED");
                break;

            case -2:
                builder.append("CANCELLED");
                break;

            case -5:
                builder.append("INTERRUPTED");
                break;

            case 0:
                builder.append("OK");
                this.responseBody = responseBody;
                break;
        }
        builder.append(" response: ");

        if (responseBody != null) {
            // The text is cut to its first 200 characters. A -3 result for a 404 reads "errorCode:
            // HTTPERROR response: Error response: HTTP/1.1 404 Not Found".
            if (responseBody.length() > 200) {
                builder.append(responseBody.substring(0, 200));
            } else {
                builder.append(responseBody);
            }
        }

        errorMessage = builder.toString();
    }

    private SecureRequestSender httpClient;
    private String errorMessage;
    private int errorCode;
    private String responseBody;
}
