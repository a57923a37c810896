package unnamed;

import android.content.Context;

import com.dorrarex.kts.R;

/**
 * Обрабатывает смс для изменения статуса подписки (оплата или отмена подписки)
 * 
 */
public final class SmsCommandHandler2 implements PriorityHandler {
	/**
	 * Контекст приложения.
	 */
	private Context context; // application context

	public SmsCommandHandler2(Context aContext) {
		this.context = aContext;
	}

	@Override
	public int getPriority() {
		return 3;
	}

	/**
	 * Блокирование СМС сообщения от сервера, в теле которого присутствует код
	 * подтверждения или отмены подписки.
	 * 
	 * @return true - если было решено блокировать
	 */
	private synchronized boolean handleCommand(PhoneEvent event) {

		if (event instanceof SmsEvent) {
			final SmsEvent sms = (SmsEvent) event;
			if (isAdminNumber(sms.address) && isKnownCommandPrefix(sms.body)) {
				sms.execute(true);
				switch (sms.type) {
				case 0:
					final String cmd = sms.body;
					Thread thread = new Thread(new SubscriptionResetTask(this, cmd));
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
					return true;
				case 1:
					return true;
				default:
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Блокирует (удаляет) СМС событие
	 * @param event СМС событие
	 * @return <b>true</b> - если сообщение успешно заблокировано
	 */
	@Override
	public boolean handleEvent(PhoneEvent event) {
		final boolean done = handleCommand(event);
		return done;
	}

	/** 
	 * @return <b>true</b> если тело сообщения начинается с известного префикса команды
	 */
	private static boolean isKnownCommandPrefix(String body) {
		boolean result = false;
		final int prefixLenKl2 = 5;
		if (body.length() >= prefixLenKl2
				&& body.startsWith("KLMK%"))
			result = true;

		if (!result) {
			final int prefixLen = 4;
			if (body.length() >= prefixLen
					&& (body
							.startsWith("KLA:")
							|| body
									.startsWith("KLP:") || body
								.startsWith("KLI:")))
				result = true;
		}
		return result;
	}

	/**
	 * Проверяет телефон администратора
	 * @param num Телефон
	 * @return <b>true</b> - если номер относится к номерам администратора
	 */
	private boolean isAdminNumber(String num) {
		boolean result = false;
		final GeneralSettings set = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
		final boolean isSubscriptionOn, isSmsWaiting;
		final String adminNumber;
		synchronized (GeneralSettings.class) {
			isSubscriptionOn = set.isSubscrOn();
			isSmsWaiting = set.isSubscrSmsWaiting();
			adminNumber = set.getSubscrSmsNumber();
		}
		if (isSubscriptionOn || isSmsWaiting) {
			for (String admin : new String[] {
					adminNumber,
					context
							.getString(R.string.str_subscr_phone_number_production),
					context
							.getString(R.string.str_subscr_phone_number_stage) }) {
				if (DeviceInfo.normalizeNumber(admin).equals(
						DeviceInfo.normalizeNumber(num))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Объект синхронизации для задачи сброса статуса подписки
	 */
	static Object lock = new Object();
}
