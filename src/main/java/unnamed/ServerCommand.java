package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base class for commands run against an open session. shouldSync defaults to true, and
 * SyncCommand overrides it to false.
 */
public abstract class ServerCommand {

    protected KavConnection task, appContext;
    protected SessionBeginResponse connection;


    protected ServerCommand(KavConnection task, SessionBeginResponse connection) {
        this.task = this.appContext = task;
        this.connection = connection;
    }

    public abstract Command buildRequest() throws CommandProcessException;

    public boolean shouldSync() {
        return true;
    }

    /**
     * A null response deactivates the task before throwing. A connection error is only wrapped and
     * rethrown, which leaves the task active.
     */
    public final PutResultResponse putResult(Command command) throws CommandProcessException {
        try {
            PutResultResponse putResultResponse = KmsSoapApi.putResult(this.connection.getSessionId(), command);
            if (putResultResponse == null)
            {
                task.deactivate();
                throw new CommandProcessException("Put result response is null");
            }

            return putResultResponse;
        }
        catch (ServerConnectionException e)
        {
            throw new CommandProcessException("Failed to put result", e);
        }
    }


    /**
     * Null or epoch dates give an empty string. Otherwise the result is UTC to the second, e.g.
     * 1000000000000 ms gives "2001-09-09T01:46:40Z".
     */
    protected static String formatDate(Date date) {
        String format;
        if (date == null) {
            format = "";
        } else if (date.getTime() == 0L) {
            format = "";
        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTime(date);

            StringBuffer stringBuffer = new StringBuffer();
            // Numeric Calendar fields: 1 YEAR, 2 MONTH (zero-based, hence +1), 5 DAY_OF_MONTH, 11
            // HOUR_OF_DAY, 12 MINUTE, 13 SECOND.
            int year = calendar.get(1);
            int month = calendar.get(2) + 1;
            int day = calendar.get(5);
            int dayhour = calendar.get(11);
            int minute = calendar.get(12);
            int second = calendar.get(13);

            // The year is not padded, so years below 1000 print fewer than four digits.
            stringBuffer.append(year);
            stringBuffer.append('-');
            if (month < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(month);
            stringBuffer.append('-');
            if (day < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(day);

            stringBuffer.append('T');
            if (dayhour < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(dayhour);
            stringBuffer.append(':');
            if (minute < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(minute);
            stringBuffer.append(':');
            if (second < 10) {
                stringBuffer.append('0');
            }
            stringBuffer.append(second);
            stringBuffer.append('Z');

            format = stringBuffer.toString();
        }

        return format;
    }

}
