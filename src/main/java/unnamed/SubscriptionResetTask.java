package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * Задание по сбросу статуса подписки
 * 
 */
final class SubscriptionResetTask implements Runnable {
	
	/**
	 * Команда
	 */
	private String Command;
	
	SubscriptionResetTask(SmsCommandHandler2 callback, String Command) {
		this.Command = Command;
	}

	@Override
	public void run() {
		synchronized (SmsCommandHandler2.lock) {
			GeneralSettings set = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
			synchronized (GeneralSettings.class) {
				set.setSubscrSmsWaiting(false);
				set.save();
			}
			((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().saveKey(
					Command);
		}

	}
}
