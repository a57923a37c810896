/*
 * Drives a license check on behalf of a host listener. With an empty key, start4 reports status 0
 * and state 2, starts the market check on a new thread and at once sends the host a valid result
 * carrying the activated adapter. Otherwise an ActivationTask runs with this object as both
 * listener and callback. Its errors and results take that same start-and-report path. Status,
 * state and code updates are passed to the host unchanged.
 */
package unnamed;

public final class LicenseCheckController extends LicenseClientBase implements LicenseCallback, LicenseEventListener {
    /**
     * Shared with the GoogleLicenseCallback, so a later market outcome changes the adapter the
     * host has already received.
     */
    private ActivatedLicenseAdapter adapter;
    /**
     * Package-private so LicenseCheckTask can start the check.
     */
    GoogleLicenseCallback callback;
    private String key;
    private LicenseHost licenseHost;
    
    public LicenseCheckController(LicenseEventListener owner, LicenseHost licHost, String key) {
        super();
        this.host = owner;
        this.key = key;
        this.licenseHost = licHost;
        this.adapter = new ActivatedLicenseAdapter(this.licenseHost);
        this.callback = new GoogleLicenseCallback(licHost.getContext(), this.adapter);
    }

    @Override
    public final void onResponse(byte[] response) {
    }

    @Override
    public final void start4() {
        if(StringUtils.isEmpty(this.key)) {
            this.host.setLicenseStatus(0);
            this.host.setState(2);
            this.startThread();
            this.sendResult();
        }
        else {
            new ActivationTask(this.key, this, ((LicenseCallback)this)).start4();
        }
    }

    @Override
    public final void setLicenseStatus(int code) {
        this.host.setLicenseStatus(code);
    }

    @Override
    public final void onError(int type, int code, String message) {
        // The error details are ignored; an error still starts the market check and reports a
        // valid result.
        this.startThread();
        this.sendResult();
    }

    @Override
    public final void onLicenseResult(int type, LicenseResult res) {
        this.startThread();
        this.sendResult();
    }

    @Override
    public final void setState(int state) {
        this.host.setState(state);
    }

    @Override
    public final void setCode(int code) {
        this.host.setCode(code);
    }

    @Override
    public final LicenseResult getResult() {
        return null;
    }

    private void startThread() {
        new Thread(new LicenseCheckTask(this)).start();
    }

   private void sendResult() {
        // Type 1, valid, code 2 and no message; the adapter inside reflects the market check only
        // after the other thread finishes it.
        this.host.onLicenseResult(1, new LicenseResult(true, 2, null, this.adapter));
    }
}
