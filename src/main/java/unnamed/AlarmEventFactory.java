package unnamed;

import android.util.Log;

import com.dorrarex.kts.antitheft.find.LocationFindOnSingleEvent;
import com.dorrarex.kts.antitheft.remoting.AntiThiefScheduler;
import com.evvania.kmsshared.alarmscheduler.AkPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.BasesExpiredSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.EeLicenseScheduler;
import com.evvania.kmsshared.alarmscheduler.LicenseExpireEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseExpireNotificationEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseRefreshEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseScheduler;
import com.evvania.kmsshared.alarmscheduler.PPSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.RateUsPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.SmsSubscriptionExpireEvent;
import com.evvania.kmsshared.alarmscheduler.SmsSubscriptionRenewEvent;
import com.evvania.kmsshared.alarmscheduler.UpdaterPeriodicEvent;

import java.util.Date;

/**
 * Builds the event that AlarmScheduler keeps in slot id. Ids: 0 scheduled scan, 1 scheduled
 * update, 2 privacy-mode timeout, 3 key licence end, 4 bases expired, 5 rate-us prompt, 6 web portal sync, 7 location
 * find retry, 8 ticket licence refresh, 9 ticket licence end, 10 trial end, 11 Admin Kit sync, 13
 * licence expiry notice, 14 subscription end, 15 subscription renewal. Other ids, and a licence
 * event with nothing left to wait for, give null, which clears the slot.
 */
public final class AlarmEventFactory implements AlarmEventProvider {

    @Override
    public final AlarmEvent getEvent(int eventId) {
        try {
            switch (eventId) {
                case 0:
                    return new ScannerPeriodicEvent();
                case 1:
                    return new UpdaterPeriodicEvent();
                case 2:
                    return new PPSingleTimeEvent();
                case 3:
                    return new LicenseScheduler();
                case 4:
                    return new BasesExpiredSingleTimeEvent();
                case 5:
                    return new RateUsPeriodicEvent();
                case 6:
                    return new AntiThiefScheduler();
                case 7:
                    return new LocationFindOnSingleEvent();
                case 8:
                    LicenseHistorySettings history =
                            (LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16);
                    return new LicenseRefreshEvent(true, (Long) history.getValue(1), 0);
                case 9:
                    LicenseData ticket = new TicketStorage().getLicense();
                    return ticket == null ? null
                            : new LicenseExpireEvent(
                                    new Date(new LicenseStatus3(ticket).getDetails().getExpiryDate()));
                case 10:
                    return new EeLicenseScheduler();
                case 11:
                    return new AkPeriodicEvent();
                case 13:
                    return new LicenseExpireNotificationEvent();
                case 14:
                    return new SmsSubscriptionExpireEvent();
                case 15:
                    return new SmsSubscriptionRenewEvent();
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            // The licence schedulers refuse a delay of zero or less ("Bad license scheduler delay").
            Log.e("KMS", "No alarm event " + eventId + ": " + e.getMessage());
            return null;
        }
    }
}
