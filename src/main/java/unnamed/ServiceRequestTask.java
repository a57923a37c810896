/*
 * Base for license tasks that post a JSON request to the activation service and turn the reply
 * into host events. sendToServers tries a queue of base URLs, starting with the one given, and
 * adds the activation centers that first server lists. It moves to the next URL on transport
 * errors and on result codes 998 and 999. The first decisive reply goes to handleResponse, which
 * on success checks and saves the tickets and reports a TicketLicenseAdapter, and otherwise maps
 * the result code to a host error. The two methods share currentUrl, and subclasses set activated
 * before calling sendToServers.
 */
package unnamed;

import com.norsavia.shared.SdkUtils;

import java.util.LinkedList;

import org.json.JSONException;

public abstract class ServiceRequestTask extends LicenseClientBase {
    public ServiceRequestTask(LicenseEventListener licenseEventHost, LicenseHost licenseHost) {
        host = licenseEventHost;
        config = licenseHost;
        transport = new ResponseHolder(this, config.getContext());
    }


    /**
     * True for refresh tasks. When it is false, a successful reply can trigger config.refresh
     * once.
     */
    protected boolean activated;
    private String currentUrl;
    private boolean errorFound = false;
    private LicenseHost config;
    private ResponseHolder transport;


    protected final void sendToServers(String users, String service, String request) {
        // State is reset on each call, and the host gets license status 0 and state 2 before the
        // first request.
        errorFound = false;
        host.setLicenseStatus(0);
        host.setState(2);

        LinkedList<String> activationUrls = new LinkedList<String>();
        activationUrls.add(users);
        String lastError = "";
        boolean errorOccured = false;
        while (!activationUrls.isEmpty()) {
            currentUrl = activationUrls.poll();

            // A refused send (the transport is busy or an argument is null) ends the loop and
            // falls through to the final error report.
            if (!transport.send(currentUrl + service, request)) {
                break;
            }

            // SSL error
            if (transport.getErrorCode() == -4) {
                // An SSL failure ends the whole attempt with error 602, and no other URL is tried.
                host.onError(1, 602, null);
                return;
            }

            if (transport.getErrorCode() != 0) {
                // Transport errors are remembered and the next URL is tried; only the last message
                // is reported.
                lastError = transport.getErrorMessage();
                errorOccured = true;
                continue;
            }

            ActivationResponse response;

            try {

                response = new ActivationResponse(transport.getBody());

                switch (response.getResultCode()) {
                    case 5:
                        // the first server returned the list of activation centers
                        if (currentUrl.equals(users)) {
                            String[] urls = response.getActivationCenters();

                            if (urls != null) {
                                for (String url : urls) {
                                    if (!url.equals(currentUrl)) {
                                        activationUrls.add(url);
                                    }
                                }
                            }
                        }
                        continue;
                    case 17:
                        // Code 17 reports a negative license result instead of an error.
                        host.onLicenseResult(1, new LicenseResult(false, 2, null, null));
                        return;
                    case 998:
                        // Codes 998 and 999 count as errors, and the next URL is tried.
                        errorOccured = true;
                        continue;
                    case 999:
                        errorOccured = true;
                        continue;
                    default:
                        // Any other code is final and goes to handleResponse.
                        handleResponse(response);
                        return;
                }
            } catch (JSONException e) {
                // A body that can't be parsed ends the attempt with error 5.
                host.onError(1, 5, null);
                return;
            }
        }

        // Once every URL is used up, the host gets error 3 with the last transport message if any
        // attempt failed. Otherwise it gets 622, e.g. when the first server returned only code 5
        // with no other centers.
        if (errorOccured) {
            host.onError(1, 3, lastError);
        } else {
            host.onError(1, 622, null);
        }
    }

    private boolean handleResponse(ActivationResponse response) {
        int resultCode = 0;
        // an unreadable result code is treated as 0
        try {
            resultCode = response.getResultCode();
        } catch (JSONException e) {
            // ignore exception
        }
        switch (resultCode) {
            case 0:
                // Both tickets and the stored record share one timestamp.
                long localTimeStamp = System.currentTimeMillis();
                Ticket headerTicket = response.getTicketHeader(localTimeStamp);
                Ticket bodyTicket = response.getTicketBody(localTimeStamp);
                try {
                    LicenseData loadedLicenseData = new LicenseData(headerTicket.toJson(), bodyTicket.toJson());
                    // The body ticket's user data must match the header's bodyHash, which
                    // String.matches treats as a regular expression. A mismatch, like any failure
                    // in this block, becomes error 5.
                    if (!bodyTicket.getUserData().matches(loadedLicenseData.getHeader().bodyHash)) {
                        throw new Exception();
                    }
                    LicenseHistorySettings settings = (LicenseHistorySettings) SettingsRegistry
                            .getInstance().getSection(16);
                    if (StringUtils.isEmpty(currentUrl)) {
                        // Falls back to the URL saved when a code-16 reply was handled.
                        currentUrl = settings.getLastSuccessfulActivationUrl();
                    }

                    TicketStorage ticketStorage = new TicketStorage();
                    if (!ticketStorage.save(headerTicket, bodyTicket, currentUrl, localTimeStamp)) {
                        throw new Exception();
                    }

                    // The first ticket license installed by a non-refresh task refreshes the
                    // config once; storing 2 stops later activations from repeating it.
                    if (!activated && settings.getLastInstalledLicense() != 2) {
                        config.refresh();
                        settings.setLastInstalledLicense(2);
                    }

                    TicketLicenseAdapter adapter = new TicketLicenseAdapter(loadedLicenseData);
                    host.onLicenseResult(1, new LicenseResult(true, 2, null, adapter));

                    SettingsStorage settingsStorage = SettingsStorage.getInstance();
                    settingsStorage.putLong("lisence_latest_update_key", Long.valueOf(System.currentTimeMillis()));
                    settingsStorage.save();

                    // Clearing the saved URL means the code-16 fallback holds only until a ticket
                    // has been stored.
                    settings.setLastSuccessfulActivationUrl("");
                    return true;
                } catch (Exception e) {
                    host.onError(1, 5, null);
                    return false;
                }
            case 1:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
                host.onError(1, 5, null);
                return false;
            case 2:
                host.onError(1, 622, null);
                return false;
            case 3:
                host.onError(1, 6, null);
                return false;
            case 4:
                host.onError(1, 629, null);
                return false;
            case 6:
            case 7:
                host.onError(1, 601, null);
                return false;
            case 11:
            case 12:
                host.onError(1, 57005, null);
                return false;
            case 16:
                // The user data form is Base64-decoded into text and passed with error 7, and the
                // current URL is saved for the fallback above.
                String userData = new String(SdkUtils.decodeBase64jni(response.getUserDataForm()));
                LicenseHistorySettings settings = (LicenseHistorySettings) SettingsRegistry.getInstance()
                        .getSection(16);
                settings.setLastSuccessfulActivationUrl(currentUrl);
                host.onError(1, 7, userData);
                return false;
            default:
                // Unknown codes produce no host event.
                return false;
        }
    }

}
