package unnamed;

import android.content.Intent;

import com.evvania.kmsdaemon.SmsSentReceiverV2;

/**
 * Reports the receiver's result code for the intent's message id; a missing id reports 0.
 */
public final class SmsSentTask
		extends Thread {
	private SmsSentReceiverV2 receiver;
	private Intent intent;

	public SmsSentTask(SmsSentReceiverV2 receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		SmsStatusReporter.reportStatus(this.intent.getLongExtra("com.evvania.sms_id", 0), 0, this.receiver.getResultCode(), 0);
	}
}
