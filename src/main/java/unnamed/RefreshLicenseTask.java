/*
 * Asks the activation service to refresh the license with the stored ticket header, then records
 * the time of the attempt. The ticket's stored user data serves as the first base URL, and
 * activated skips the first-install refresh.
 */
package unnamed;

public final class RefreshLicenseTask extends ServiceRequestTask {
    public RefreshLicenseTask(LicenseEventListener listener, LicenseHost licenseHost) {
        super(null, licenseHost);
        activated = true;
    }

    @Override
    public final void start4() {
        TicketStorage ticketStorage = new TicketStorage();
        String userData = ticketStorage.getUserData();
        String oldTicketHeader = ticketStorage.getHeader();
        if ((oldTicketHeader != null) && (userData != null)) {

            // The header is inserted as raw text, so it must already be valid JSON.
            sendToServers(userData, "/activationservice/activationservice.svc/refreshlicense", "{\"TicketHeader\":" + oldTicketHeader + "}");
            SettingsStorage settingsStorage = SettingsStorage.getInstance();
            // Stored after sendToServers returns, whatever the outcome.
            settingsStorage.putLong("lisence_latest_synchronization_key", Long.valueOf(System.currentTimeMillis()));
            settingsStorage.save();
        }
    }
}
