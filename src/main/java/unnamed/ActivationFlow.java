package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.ConfirmActivationActivity;
import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.activation.gui.SubscriptionErrorActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.LicenseAdapter;

/**
 * Реализует основной алгоритм коммуникации с сервером
 * лицензирования с учетом результата ответа.
 */
public final class ActivationFlow {
	/**
	 * Контекст приложения
	 */
	private Context context;
	/**
	 * Результат активации.
	 */
	private static boolean resultReady = false;
	/**
	 * Код результата активации.
	 */
	private static int ok = 0;
	/**
	 * Объект блокировки.
	 */
	private static Object blockerLock = new Object();
	
	/**
	 * Интерфейс обратного вызова для событий возникающих
	 * в работе по активации/продлению лицензии
	 */
	private LicenseEventListener listener;

	/**
	 * Устанавливает код результата подтверждения
	 * и отпускает ожидающий поток
	 * 
	 * @param res
	 *            Код
	 */
	public static void setBlockerResult(int res) {
		ok = res;
		resultReady = true;
		synchronized (blockerLock) {
			blockerLock.notify();
		}
	}
	
	/**
	 * Конструктор
	 * @param context Контекст приложения
	 * @param listener Интерфейс обратного вызова для событий возникающих
	 * в работе по активации/продлению лицензии
	 */
	public ActivationFlow(Context context, LicenseEventListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Активация лицензии
	 * 
	 * @param lic
	 *            Лицензия
	 * @param status
	 *            Статус лицензии
	 */
	public void activate(final String lic, final LicenseAdapter status) {
		listener.setLicenseStatus(0);
		// допустимая длина ключа
		if (lic.length() == 147 || lic.length() == 148) {
			listener.setState(1);
			GeneralSettings set = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
			final boolean isActivation = set.isSubscriptionKey();

			try {
				final boolean isProceed = confirmActivation(isActivation, status);
				synchronized (LicenseManager.class) {
					LicenseManager.release();
					LicenseManager.initialize();
					if (isActivation)
						LicenseManager.installLicense(lic.getBytes(), true);
					else {
						if (!isProceed) {// без подтверждения
							KMSApplication.getInstance().getFeatureFlags()
									.refresh();
							listener.setCode(2);
							return;
						}
						LicenseManager.replaceLicense(lic.getBytes(),
								true);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				final int code = Integer.valueOf(ex.getMessage()).intValue();
				if (code == 12) {
					try {
						synchronized (LicenseManager.class) {
							LicenseManager.replaceLicense(lic.getBytes(), false);
						}

					} catch (Exception ignored) {
					}
				}

			}
			final LicenseAdapter adapter = new ExtendedLicenseAdapter();
			final LicenseResult result = new LicenseResult(true,
					2, null, adapter);
			listener.onLicenseResult(0, result);
			final LicenseHistorySettings history = (LicenseHistorySettings) SettingsRegistry
					.getInstance().getSection(16);
			if (!isActivation
					&& history
							.getLastInstalledLicense() != 1)
				status.update();

			history.setLastInstalledLicense(3);
			if (adapter.getDaysLeft() <= 3) {
				KMSApplication.getInstance().getFeatureFlags().refresh();
			} else {
				synchronized (GeneralSettings.class) {
					if (set.isSubscrOn() == false) {
						set.setSubscrOn(true);
					}
					if (set.isTermsAccepted() == false) {
						set.setTermsAccepted(true);
					}
					set.save();
				}
			}
			final boolean oldModel;
			synchronized (GeneralSettings.class) {
				oldModel = set.isSubscrVerbose();
				if (oldModel) {
					set.setSubscrSmsPeriods(1);
				} else {
					set.setSubscrSmsPeriods(set
							.getSubscrSmsPeriods() + 1);
				}
				set.save();
			}
			if (oldModel) { // показать информацию о лицензии
				final Intent intent = new Intent(context,
						LicenseInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else {
			showActivationError(lic);
		}
	}

	/**
	 * Запрашивает у пользователя подтверждение замены действующей лицензии
	 * 
	 * @param isActivation
	 *            Установка ключа подписки
	 * @param status
	 *            Статус лицензии
	 * @return <b>false</b> - если пользователь отказался от активации
	 */
	private boolean confirmActivation(boolean isActivation, LicenseAdapter status) {
		boolean isProceed = true;
		final boolean isSmsWaiting = status.getState().getStatusCode() == 4;
		if (status.checkLicense() && !isSmsWaiting && !isActivation
				&& status.getKind() == 1 && status.getDaysLeft() > 7) {
			final Intent intent = new Intent(context,
					ConfirmActivationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("activationType", 8);
			intent.putExtra("daysLeft", status.getDaysLeft());
			context.startActivity(intent);
			synchronized (blockerLock) {
				// ждать ответ от пользователя
				while (resultReady == false) {
					try {
						blockerLock.wait();
					} catch (InterruptedException ex) {
					}
				}
				resultReady = false; // сброс флага для последующего
										// использования
				if (ok == 0)
					isProceed = false;
			}
		}
		return isProceed;
	}
	
	/**
	 * Показывает сообщение в случае ошибки активации соответствующее полученному коду
	 * @param aStr Сообщение сервера
	 */
	private void showActivationError(String aStr) {
		int serverCode = 0;
		// extract server code
		if (aStr.startsWith("KLA:") || aStr.startsWith("KLP:")) {
			String strAfter = new String("0");
			for (int i = 4; i < aStr.length(); i++) {
				char c = aStr.charAt(i);
				if (c >= '0' && c <= '9') {
					strAfter += c;
				} else {
					break;
				}
			}
			serverCode = Integer.parseInt(strAfter);
		}
		String str;
		switch (serverCode) {
		case 622:
			str = context
					.getString(R.string.str_activation_incorrect_code);
			break;
		case 629:
			str = context.getString(R.string.str_activation_wrong_time);
			break;
		case 634:
			str = context
					.getString(R.string.str_activation_imei_exceeded);
			break;
		case 636:
			str = context
					.getString(R.string.str_activation_wrong_appid);
			break;
		case 0:
			str = context.getString(R.string.str_activation_failed);
			break;
		default:
			str = String.format(context
					.getString(R.string.str_subscr_error_server_code),
					serverCode);
			break;
		}
		listener.onError(3,
				serverCode, str);
		Intent intent = new Intent(context,
				SubscriptionErrorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("errorMessage",
				str);
		context.startActivity(intent);
	}
}
