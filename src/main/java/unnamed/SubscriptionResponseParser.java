package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evvania.activation.gui.SubscriptionTermsActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.LicenseAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Выполняет разбор ответов от сервера лицензирования
 * 
 */
public final class SubscriptionResponseParser implements ActivationResponseHandler {
	private Context context;
	private boolean silent;
	private int errorCode = 0;
	private LicenseAdapter licenseAdapter;
	private LicenseResult result;

	/**
	 * Конструктор
	 * 
	 * @param context
	 *            Контекст
	 * @param silent
	 *            тихий режим
	 * @param status
	 *            Статус лицензии
	 */
	public SubscriptionResponseParser(Context context,
			boolean silent, LicenseAdapter status) {
		this.context = context;
		this.silent = silent;
		this.licenseAdapter = status;
		this.result = new LicenseResult();
	}

	@Override
	public LicenseResult getResult() {
		return this.result;
	}

	/**
	 * Обрабатывает ответ сервера
	 */
	@Override
	public void onResponse(byte[] response) {
		try {
			ByteArrayInputStream reader = new ByteArrayInputStream(response);
			BufferedReader reader2 = new BufferedReader(
					new InputStreamReader(reader, "utf16-le"));
			String serverCode = reader2.readLine();
			if (serverCode.startsWith("OK")) {// OK - parse
				if (SubscriptionSignatureVerifier.verifySignature(response)) {
					// parse
					String phone = reader2.readLine();
					int smsCount = Integer.parseInt(reader2.readLine());
					String mask = reader2.readLine();
					int confirm = Integer.parseInt(reader2.readLine());
					String terms = reader2.readLine();
					boolean termsChanged = false;
					// reader2 может быть пустым или сожержать строки согласно
					// terms format; последняя строка в текст условий не входит
					String term = reader2.readLine();
					if (term != null) {
						String next;
						while ((next = reader2.readLine()) != null) {
							terms = terms + "\n" + term;
							term = next;
						}
					}

					final GeneralSettings set = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

					boolean termsAccepted = false;
					int smsPeriods = 0;
					String imsi = null;
					synchronized (GeneralSettings.class) {
						termsChanged = !set.getSubscrTerms().equals(terms);
						set.setSubscrSmsNumber(phone);
						set.setSubscrSmsCount(smsCount);
						set.setSubscrSmsPrefix(mask);
						set.setSubscrConfirm(confirm);
						set.setSubscrTerms(terms);
						termsAccepted = set.isTermsAccepted();
						smsPeriods = set.getSubscrSmsPeriods();
						imsi = set.getSubscrImsi();
						set.save();
					}
					String imsi2 = ((TelephonyManager) KMSApplication.sAppContext
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getSubscriberId();
					imsi2 = imsi2 == null ? "" : imsi2;
					// run the subscription auto
					boolean canSubscriptionTurnedOn = (!termsChanged
							&& termsAccepted
							&& (confirm <= 0 || (smsPeriods < confirm))
							&& imsi != null && imsi2.equals(imsi));
					if (canSubscriptionTurnedOn) {
						KMSApplication.applyAdminSetting(context instanceof Activity);
					} else {
						if (!silent) { // no verbose ignore confirmation
							Intent intent = new Intent(context,
									SubscriptionTermsActivity.class);
							intent.putExtra(
									"termsText",
									terms);
							if (!(context instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							}
							context.startActivity(intent);
						}
					}
					this.result  = new LicenseResult(true, 
							0, 
							null, 
							this.licenseAdapter);
					return;
				}
			} else {
				this.result = new LicenseResult(
						false,
						Integer.parseInt(serverCode),
						null,
						null);
				return;
			}
		} catch (Exception ex) {
			errorCode = 4;
			ex.printStackTrace();
		}

		this.result = new LicenseResult(
				false,
				errorCode,
				null,
				null);
	}
}
