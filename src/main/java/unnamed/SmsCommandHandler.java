package unnamed;

import android.os.Build;

import com.google.android.apps.analytics.easytracking.GA$SmsType;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

/**
 * Recognizes remote command messages by a case-insensitive prefix; the rest of the text, trimmed,
 * is passed on with the sender's address.
 */
public final class SmsCommandHandler
		implements PriorityHandler {
	private String text;

	@Override
	public final int getPriority() {
		return 2;
	}

	@Override
	public final boolean handleEvent(PhoneEvent event) {
		boolean handled = false;
		if ((event instanceof SmsEvent)) {
			SmsEvent sms = (SmsEvent) event;
			this.text = sms.body;
			// Type 0 messages are matched and run; type 1 messages are only checked for a prefix
			// and then executed with true.
			if (sms.type == 0) {
				GA$SmsType smsType = null;
				// Example: "  Lock: 1234 " matches "lock:" and passes "1234".
				if (matchesPrefix("wipe:")) {
					((KMSApplication) KMSApplication.sAppContext).sendSoftReset(this.text.substring("wipe:".length()).trim(), event.address);
					smsType = GA$SmsType.DataWipe;
					handled = true;
				} else if (matchesPrefix("clean:")) {
					((KMSApplication) KMSApplication.sAppContext).sendSoftReset(this.text.substring("clean:".length()).trim(), event.address);
					smsType = GA$SmsType.DataWipe;
					handled = true;
				} else if (matchesPrefix("fullreset:")) {
					((KMSApplication) KMSApplication.sAppContext).sendHardReset(this.text.substring("fullreset:".length()).trim(), event.address);
					smsType = GA$SmsType.FullReset;
					handled = true;
				} else if (matchesPrefix("full reset:")) {
					((KMSApplication) KMSApplication.sAppContext).sendHardReset(this.text.substring("full reset:".length()).trim(), event.address);
					smsType = GA$SmsType.FullReset;
					handled = true;
				} else if (matchesPrefix("block:")) {
					((KMSApplication) KMSApplication.sAppContext).sendBlockDevice(this.text.substring("block:".length()).trim(), event.address);
					smsType = GA$SmsType.DeviceLock;
					handled = true;
				} else if (matchesPrefix("lock:")) {
					((KMSApplication) KMSApplication.sAppContext).sendBlockDevice(this.text.substring("lock:".length()).trim(), event.address);
					smsType = GA$SmsType.DeviceLock;
					handled = true;
				} else if (matchesPrefix("find:")) {
					((KMSApplication) KMSApplication.sAppContext).sendLocationRequest(this.text.substring("find:".length()).trim(), event.address);
					handled = true;
					smsType = GA$SmsType.Locate;
				} else if (matchesPrefix("locate:")) {
					((KMSApplication) KMSApplication.sAppContext).sendLocationRequest(this.text.substring("locate:".length()).trim(), event.address);
					handled = true;
					smsType = GA$SmsType.Locate;
				} else if (matchesPrefix("hide:")) {
					((KMSApplication) KMSApplication.sAppContext).startCommandSession(this.text.substring("hide:".length()).trim(), event.address);
					handled = true;
					smsType = GA$SmsType.PrivacyProtection;
				}
				// execute(false) runs only for a handled command and only above API level 3.
				if ((handled) && (Build.VERSION.SDK_INT > 3)) {
					sms.execute(false);
				}
				if (smsType != null) {
					DefaultActionHandler.trackSmsReceived(smsType);
				}
			} else if (sms.type == 1) {
				if (hasCommandPrefix()) {
					event.execute(true);
					return true;
				}
			}
		}
		return handled;
	}

	private boolean hasCommandPrefix() {
		return (matchesPrefix("hide:")) || (matchesPrefix("wipe:")) || (matchesPrefix("clean:")) || (matchesPrefix("block:")) || (matchesPrefix("lock:")) || (matchesPrefix("find:")) || (matchesPrefix("locate:")) || (matchesPrefix("fullreset:"));
	}

	/**
	 * Trims this.text in place as a side effect, so every later substring in handleEvent works on
	 * the trimmed body.
	 */
	private boolean matchesPrefix(String prefix) {
		this.text = this.text.trim();
		if (this.text.length() < prefix.length()) {
			return false;
		}
		// Prefixes anchor at the start, so "block:" and "lock:" never match the same text.
		return this.text.substring(0, prefix.length()).compareToIgnoreCase(prefix) == 0;
	}
}
