// Stand-in for the SMS payment (billing) service that SmsPaymentInfoLoader asks for the premium
// SMS number and terms (LicenseHistorySettings sms_payment_info_url). It answers unpaid: the body
// is the UTF-16LE error line "2" instead of "OK", so no number, terms or SMS are taken from it.
package standin;

import java.io.IOException;

public final class SmsPaymentStandIn extends RefusingHttpServer {
    public SmsPaymentStandIn() throws IOException {
        super();
    }

    @Override
    protected int status(String method, String path) {
        return 200;
    }

    @Override
    protected String contentType() {
        return "text/plain; charset=utf-16le";
    }

    @Override
    protected byte[] body(String method, String path) {
        try {
            return "2\n".getBytes("UTF-16LE");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
