package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evvania.antispam.gui.AntiSpamUserActionActivity;

import java.util.Iterator;

/**
 * For an SMS or call event whose address matches a logged event, opens the anti-spam prompt and
 * drops that logged event.
 */
public final class AntiSpamEventHandler
		implements EventListener {
	private TelephonyMonitor eventLog;
	private Context context;

	public AntiSpamEventHandler(Context context) {
		this.context = context;
	}

	public final void setEventLog(TelephonyMonitor eventLog) {
		this.eventLog = eventLog;
	}

	@Override
	public final void onEvent(PhoneEvent event) {
		Iterator logEventIterator;
		Intent intent;
		if ((event instanceof SmsEvent)) {
			SmsEvent smsEvent = (SmsEvent) event;
			if (smsEvent.type == 1) {
				logEventIterator = this.eventLog.getSmsEventIterator();
				while (logEventIterator.hasNext()) {
					SmsEvent currentSms = (SmsEvent) logEventIterator.next();
					if (currentSms.address.equals(smsEvent.address)) {
						intent = new Intent(this.context, AntiSpamUserActionActivity.class);
						intent.putExtra("com_evvania_as_eventType", "com_evvania_as_sms");
						intent.putExtra("com_evvania_as_phoneNumber", smsEvent.address);
						intent.putExtra("com_evvania_as_text", smsEvent.body);
						intent.putExtra("com_evvania_as_recordId", smsEvent.threadId);
						intent.putExtra("com_evvania_as_date", smsEvent.date);
						intent.putExtra("com_evvania_as_sms_id", smsEvent.getId());
						// The handler's context need not be an Activity, and starting an activity
						// from any other context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(134217728);
						intent.addFlags(8388608);
						this.context.startActivity(intent);
						// Removal comes after startActivity and is followed by an immediate
						// return, so the iterator is never advanced after the log changes; only
						// the first match is handled.
						this.eventLog.removeSmsEvent(currentSms);
						return;
					}
				}
			}
		} else if ((event instanceof CallEvent)) {
			CallEvent callEvent = (CallEvent) event;
			if ((callEvent.callType == 3) && (callEvent.callLogType != 2)) {
				logEventIterator = this.eventLog.getCallEventIterator();
				while (logEventIterator.hasNext()) {
					CallEvent currentCall = (CallEvent) logEventIterator.next();
					if (currentCall.address.equals(callEvent.address)) {
						intent = new Intent(this.context, AntiSpamUserActionActivity.class);
						intent.putExtra("com_evvania_as_eventType", "com_evvania_as_voice");
						intent.putExtra("com_evvania_as_phoneNumber", callEvent.address);
						intent.putExtra("com_evvania_as_calllogid", callEvent.callId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(134217728);
						intent.addFlags(8388608);
						this.context.startActivity(intent);
						this.eventLog.removeCallEvent(currentCall);
						return;
					}
				}
			}
		}
	}
}
