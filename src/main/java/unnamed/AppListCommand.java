package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Command that reports the statuses for the requested status ids.
 */
public final class AppListCommand extends ServerCommand
{
    private SmsStatusIdsCommand source;

    /**
     * Initializes command.
     *
     * @param connection connection the command works with
     * @param sessionBeginResponse session to perform commands with
     * @param source source of the requested status ids
     */
    public AppListCommand(KavConnection connection,
            SessionBeginResponse sessionBeginResponse, SmsStatusIdsCommand source)
    {
        super(connection, sessionBeginResponse);
        this.source = source;
    }

    @Override
    public final Command buildRequest()
    {
        Command command = new Command();
        command.setCode(8);
        // Every requested id yields exactly one entry, in request order, so the reply has as many
        // entries as ids requested, duplicates included.
        Collection requestedStatuses = this.source.getStatusIds();
        // Without a policy no status is known, and every id gets the default entry.
        SmsStatus[] existingStatuses = task.getPolicy() == null ? new SmsStatus[0] : task.getPolicy().getItems();
        List childStatuses = new ArrayList();

        for (Iterator it = requestedStatuses.iterator(); it.hasNext();) {
            SmsStatusId smsStatusId = (SmsStatusId) it.next();
            SmsStatus smsStatus = findMatch(existingStatuses, smsStatusId);
            if (smsStatus == null) {
                // no known status for this id: report a default entry
                ErrorInfo errorInfo = new ErrorInfo();
                int status = 0;
                boolean smsStatusType = true;

                smsStatus = new SmsStatus(smsStatusId, smsStatusType, status, errorInfo);
            }
            childStatuses.add(smsStatus);
        }

        SmsStatusCommand result = new SmsStatusCommand();
        result.setEntries((SmsStatus[]) childStatuses.toArray(
                new SmsStatus[childStatuses.size()]));
        
        command.setData(result);

        // The connection state changes on every call, even when no ids were requested.
        task.setState(14);

        return command;
    }

    // returns the last status with the given id, or null
    private static SmsStatus findMatch(SmsStatus[] existingStatuses, SmsStatusId smsStatusId) {
        SmsStatus result = null;
        for (SmsStatus smsStatus : existingStatuses) {
            if (smsStatus.mSmsStatusId.equals(smsStatusId)) {
                result = smsStatus;
            }
        }
        return result;
    }
}
