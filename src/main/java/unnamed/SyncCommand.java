package unnamed;

import com.evvania.libadminkit.Events.EventHeader;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * Uploads events, sends the SMS report and requests certificates, in that order, within one
 * session. It then deactivates the task and returns no command.
 */
public final class SyncCommand extends ServerCommand {

    private Map eventTypes;


    public final void setEventTypes(Map eventTypes) {
        this.eventTypes = eventTypes;
    }


    public SyncCommand(KavConnection task, SessionBeginResponse conn) {
        super(task, conn);
    }

    @Override
    public final boolean shouldSync() {
        return false;
    }

    @Override
    public final Command buildRequest() throws CommandProcessException {
        // A connection error or an interruption aborts the whole build. The later steps are
        // skipped and the task stays active.
        if (task.getEventHeaders() != null) {
            try {
                sendEvents(this.connection, task);
            } catch (ServerConnectionException e) {
                throw new CommandProcessException("Failed to send events: connection error", e);
            } catch (InterruptedException e) {
                throw new CommandProcessException("Failed to send events: interrupted", e);
            }
        }

        // send sms report
        if (task.getPolicy() != null) {
            ItemList itemList = task.getPolicy();
            if (!itemList.isEnabled()) {
                // sendSmsReport repeats these checks, so it is also correct when called on its
                // own.
                sendSmsReport(this.connection, task);
            }
        }

        if (task.getCredentials() != null) {
            requestCertificate(this.connection, task.getCredentials());
        }

        // Reached only when no earlier step threw.
        task.deactivate();

        // do not send any additional commands to the server
        return null;
    }


    /**
     * The task state changes only when the server names a next command. A null response is
     * ignored.
     */
    private void requestCertificate(SessionBeginResponse sessionBegin, ConnectionInfo credentials) throws CommandProcessException {
        try {            
            CertificatesResponse certificatesResponse = KmsSoapApi.getCertificates(sessionBegin.getSessionId(), credentials.getName(), credentials.getValue());

            if (certificatesResponse != null && certificatesResponse.getNextCommand() != null) {
                task.setCertificate(certificatesResponse.getNextCommand().getCertInfo());
                task.setState(15);
            }

        } catch (ServerConnectionException e) {
            throw new CommandProcessException("Failed to request certificate", e);
        }
    }

    private static void sendSmsReport(SessionBeginResponse sessionBegin, KavConnection task) throws CommandProcessException {

        ItemList itemList = task.getPolicy();
        if (itemList != null) {
            if (!itemList.isEnabled()) {
                SmsStatusCommand smsStatusCommand = new SmsStatusCommand();
                smsStatusCommand.setEntries(itemList.getItems());

                try {
                    SmsStatusChangedResponse smsStatusChangedResponse = KmsSoapApi.smsStatusChanged(sessionBegin.getSessionId(), smsStatusCommand);
                    if (smsStatusChangedResponse == null || smsStatusChangedResponse.getError() == null) {
                        task.setState(14);
                    }
                } catch (ServerConnectionException e) {                   
                    // A connection error here skips the certificate request, and the task is not
                    // deactivated.
                    throw new CommandProcessException("Failed to send sms report", e);
                }
            }
        }
    }


    /**
     * Sends events in batches of up to 10, one second apart. Returns 1 when a batch comes out
     * empty or the last batch has been sent. Returns 0 when a send fails. buildRequest ignores the
     * result.
     */
    private int sendEvents(SessionBeginResponse sessionBegin, KavConnection task) throws InterruptedException, ServerConnectionException {
        int result = 0;

        EventHeader header;       // current event header
        EventHeaderProvider eventHeaders = task.getEventHeaders();
        if (eventHeaders != null) {
            if ((header = eventHeaders.getFirstHeader()) != null) {
                boolean bLast;              // flag indicating last event
                do {
                    Vector items = new Vector();
                    bLast = false;

                    // build vector of up to 10 items to send
                    for (int i = 0; i < 10; ) {

                        // Only ids 0..36 fit the session flag set. Other events are skipped and do
                        // not count toward the batch.
                        boolean bFlag = header.getID() >= 0 && header.getID() < 37;

                        // and the event's flag is set
                        bFlag = bFlag && task.getSubscriptions().isFlagSet(header.getID());

                        // and we didn't yet send this event
                        bFlag = bFlag && !header.isSync();

                        if (bFlag) {
                            EventItem item = new EventItem();
                            // clear body string values
                            String[] s = item.getBody().getParams();
                            // The batch counter advances only for accepted events, so one batch
                            // may scan many headers to collect 10.
                            for (int j = 0; j < s.length; j++) {
                                s[j] = "";
                            }

                            // copy names
                            for (int x = 0; x < s.length; x++) {
                                // Names are taken until eventHeaders returns null. Slots after
                                // that stay empty strings.
                                String name = eventHeaders.getName();
                                if (name != null) {
                                    s[x] = name;
                                } else {
                                    break;  // exit the loop
                                }
                            }

                            // convert date to string format
                            String formattedDate = formatDate(new Date(header.getTime()));

                            // building event body
                            item.getBody().setRiseTime(formattedDate);
                            // The id is the ordinal plus one, e.g. ordinal 4 gives "5
                            // 2001-09-09T01:46:40Z" with the formatted date.
                            String eventId = String.valueOf(header.getOrdinal() + 1);
                            item.setEventId(eventId + " " + item.getBody().getRiseTime());
                            item.getBody().setSeverity(header.getSeverity());
                            item.getBody().setProductName("KLMOBILE");
                            item.getBody().setProductVersion("9.1.0.0");
                            // setEventTypes must have been called first. An id with no mapping
                            // leaves the type null.
                            item.getBody().setEventType((String) eventTypes.get(new Integer(header.getID())));
                            item.getBody().setEventTypeDisplayName(header.getName());
                            item.getBody().setDescription(header.getDescription());
                            // Code is the id plus 1000, e.g. id 7 gives 1007.
                            item.getBody().setLocid(header.getID() + 1000);

                            items.addElement(item);

                            i++;
                        }


                        // get next event
                        header = eventHeaders.getLastHeader();
                        // A null header ends the scan and marks this batch as the last one.
                        if (header == null) {
                            bLast = true;
                            break;
                        }

                        bLast = false;
                    }

                    // anything to send?
                    if (items.size() == 0) {
                        // Happens when every remaining header was filtered out; nothing is sent.
                        result = 1;
                        break;
                    }

                    // send events
                    PutEventsResponse putEventsResponse = KmsSoapApi.putEvents(sessionBegin.getSessionId(), items);

                    // check response status
                    boolean bRet = putEventsResponse != null;
                    // A response with no error, or with error code 0, counts as success.
                    if (putEventsResponse != null) {
                        if (putEventsResponse.getError() != null) {
                            if (putEventsResponse.getError().getCode() != 0) {
                                bRet = false;
                            }
                        }
                    }

                    // On failure the remaining events stay unsent and the result stays 0.
                    if (!bRet) {                       
                        break;
                    }

                    if (bLast) {
                        result = 1;
                        break;      // no more events
                    }

                    // sleep a bit before we send next batch of events
                    Thread.sleep(1000);

                } while (true);
            }
        }


        return result;
    }

}
