// Stand-in for the licence servers that activate and refresh licences: the legacy activation
// server (ActivationTask's GET, LicenseHistorySettings activation_url) and the ticket activation
// centre (RefreshLicenseTask's POST .../refreshlicense, the centre URL stored with the ticket).
// It always refuses: the GET gets HTTP 403, the refresh gets {"ResultCode":2} (invalid code, 622),
// so no ticket and no key ever comes from it.
package standin;

import java.io.IOException;

public final class ActivationCenterStandIn extends RefusingHttpServer {
    public ActivationCenterStandIn() throws IOException {
        super();
    }

    @Override
    protected int status(String method, String path) {
        return "POST".equals(method) ? 200 : 403;
    }

    @Override
    protected String contentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected byte[] body(String method, String path) {
        try {
            return ("POST".equals(method) ? "{\"ResultCode\":2}" : "").getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
