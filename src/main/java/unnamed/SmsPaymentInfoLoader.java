package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.LicenseAdapter;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;

/**
 * Загружает данные о платежах по смс с сервера
 * 
 * 
 */
public final class SmsPaymentInfoLoader extends LicenseClientBase {
	
	/**
	 * Контекст приложения
	 */
	private Context context;
	
	/**
	 * В фоновом режиме
	 */
	private boolean isBackground;
	
	/**
	 * Обработчик ответа сервера
	 */
	private LicenseCallback responseParser;
	
	/**
	 * Конструктор
	 * @param context Контекст приложения
	 * @param host Обработчик событий
	 * @param isBackground В фоновом режиме
	 * @param status Информация о состоянии лицензии
	 */
	public SmsPaymentInfoLoader(Context context,
			LicenseEventListener host,
			boolean isBackground, LicenseAdapter status) {
		this.host = host;
		this.context = context;
		this.isBackground = isBackground;
		this.responseParser = new SubscriptionResponseParser(this.context, this.isBackground, status);
	}

	/**
	 * @return Запрос на получения информации для оплаты
	 */
	private HttpGet buildPaymentRequest() {
		HttpGet result = null;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		final String mcc = getMccCode();
		String mnc = getMncCode();
		if (mnc != null && mcc != null) {
			if (mnc.length() > 2) {
				int _mcc = Integer.parseInt(mcc);
				boolean truncMnc = _mcc != 0;
				for (int code : MccList.mccCodes) {
					if (code == _mcc) {
						truncMnc = false;
						break;
					}
				}
				if (truncMnc) {
					mnc = mnc.substring(0, 2);
				}
			}
			params.add(new BasicNameValuePair("mcc", mcc));
			params.add(new BasicNameValuePair("mnc", mnc));
			String region = KMSApplication.sAppContext.getString(R.string.str_activation_region);
			params
					.add(new BasicNameValuePair("REGION",
							region));
			String url = ((LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16)).getSmsPaymentInfoUrl() + "?"
					+ URLEncodedUtils.format(params, "utf-8");
			
			result = new HttpGet(url);
			result.setHeader("http.useragent", "Example Client");
		}
		
		return result;
	}
	
	/**
	 * @return Значение поля MNC текущей SIM
	 */
	private static String getMncCode() {
		String result = "99";
		if (!isEmulator()) {
			result = null;
			final String subs = ((TelephonyManager) KMSApplication.sAppContext
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			if (subs != null) {
				if (subs.length() >= 6)
					result = subs.substring(3, 6);
				else if (subs.length() >= 4)
					result = subs.substring(3);
			}
		}
		
		return result;
	}
	
	/**
	 * @return Значение поля MCC текущей SIM
	 */
	private static String getMccCode() {
		String result = "250";
		if (!isEmulator()) {
			result = null;
			final String subs = ((TelephonyManager) KMSApplication.sAppContext
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			if (subs != null && subs.length() >= 3)
				result = subs.substring(0, 3);
		}
		
		return result;
	}
	
	private static boolean isEmulator() {
		return ("google_sdk".equals(Build.PRODUCT) || "sdk"
				.equals(Build.PRODUCT));
	}
	
	/**
	 * Выполняет запрос и обрабатывает ответ сервера
	 */
	private void executeRequest(HttpGet request) {
		final ConnectivityManager cm = ((ConnectivityManager) KMSApplication.sAppContext
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (cm.getActiveNetworkInfo() == null
				|| !cm.getActiveNetworkInfo().isAvailable()) {
			host.onError(5, -1, null);
		}
		// get http request
		else {
			if (request == null) {
				host.onError(5, 5, null);
				return;
			}
			BasicHttpParams params = new BasicHttpParams(); // no params
			DefaultHttpClient client = new DefaultHttpClient(params);
			try {
				HttpResponse response = client.execute(request);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				String type = response.getEntity().getContentType().getValue();
				if (type
						.equalsIgnoreCase("text/vnd.wap.wml")) {
					response = client.execute(request);
				}
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpURLConnection.HTTP_OK) {
					response.getEntity().writeTo(baos);
					host.setState(4);
					responseParser.onResponse(baos.toByteArray());
					host.onLicenseResult(6,
							responseParser.getResult());
				} else {
					host.onError(5, -1, null);
				}

			} catch (Exception e) {
				host.onError(5, -1,
						null);
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Получить информацию по оплате платных смс
	 */
	@Override
	public void start4() {
		host.setLicenseStatus(3);
		executeRequest(buildPaymentRequest());
	}
}
