/*
 * Sends a license activation code to the activation server in one HTTP GET and passes the reply on
 * to the stored callback. start4 first resets the host's license status. buildRequest then
 * assembles the query from the code and from device and app details, and sendRequest2 executes it
 * on the calling thread. A 200 reply goes to responseHandler, and its result is forwarded to host;
 * any other status or any exception becomes error 3 on the host.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Manages the activation process
 */
public final class ActivationTask extends LicenseClientBase {

    /**
     * The code the caller supplied; it is sent unchanged as the ACT_CODE query parameter.
     */
    private String activationCode;

    @Override
    public final void start4() {
        // The status is reset before the request, so listeners see a fresh state even if the
        // request fails at once.
        host.setLicenseStatus(0);
        sendRequest2(buildRequest(activationCode));
    }

    /**
     * host and responseHandler are fields of LicenseClientBase. sendRequest2 calls host on every
     * outcome and calls responseHandler on a 200 reply.
     */
    public ActivationTask(String activationCode, LicenseEventListener licenseEventHost, LicenseCallback licenseCallback) {
        this.activationCode = activationCode;
        host = licenseEventHost;
        responseHandler = licenseCallback;
    }

    private void sendRequest2(HttpGet httpRequest) {
        try {
            BasicHttpParams params = new BasicHttpParams();
            DefaultHttpClient httpClient = new DefaultHttpClient(params);
            HttpResponse response = httpClient.execute(httpRequest);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // If the first reply is a WML page, the same request is executed once more, and the
            // second reply is used whatever its type.
            if (response.getEntity().getContentType().getValue().equalsIgnoreCase("text/vnd.wap.wml")) {
                response = httpClient.execute(httpRequest);
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                response.getEntity().writeTo(output);
                // State 2 is set before the callback parses the body, so the host already shows
                // this state while onResponse runs.
                host.setState(2);
                responseHandler.onResponse(output.toByteArray());
                host.onLicenseResult(1, responseHandler.getResult());
            } else {
                host.onError(1, 3, null);
            }
        } catch (Exception e) {
            Log.e("HttpActivation", "sendRequest() Exception occurred");
            host.onError(1, 3, null);
        }
    }

    /**
     * Builds activation request
     */
    private static HttpGet buildRequest(String activationCode) {
        Calendar now = new GregorianCalendar();
        String imei = DeviceInfo.getImei(KMSApplication.sAppContext);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("ACT_CODE", activationCode));
        pairs.add(new BasicNameValuePair("IMEI", imei));
        // Seconds since the epoch: the calendar's milliseconds divided by 1000, with the remainder
        // dropped.
        pairs.add(new BasicNameValuePair("TIME", Long.toString(now.getTimeInMillis() / 1000)));
        String region = KMSApplication.sAppContext.getString(R.string.str_activation_region);
        pairs.add(new BasicNameValuePair("REGION", region));
        pairs.add(new BasicNameValuePair("APP_ID", PRODUCT_ID));
        TelephonyManager tm = (TelephonyManager) KMSApplication.sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        String sCode = tm.getSubscriberId();
        // Only subscriber ids of six or more characters are sent. For "123456789", C is "123" and
        // T is "45".
        if (!StringUtils.isEmpty(sCode) && sCode.length() >= 6) {
            pairs.add(new BasicNameValuePair("C", sCode.substring(0, 3)));
            pairs.add(new BasicNameValuePair("T", sCode.substring(3, 5)));
        }
        try {
            // If no package is installed under PACKAGE_NAME, the VER pair is left out and the
            // request still goes out.
            pairs.add(new BasicNameValuePair("VER", KMSApplication.sAppContext.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        pairs.add(new BasicNameValuePair("OS", "AndroidOS"));
        pairs.add(new BasicNameValuePair("MODEL", Build.MODEL));
        // The base URL comes from settings section 16, and the pairs are form-encoded in UTF-8 and
        // appended after "?".
        String request = ((LicenseHistorySettings) SettingsRegistry.getInstance().getSection(16)).getActivationUrl() + "?" + URLEncodedUtils.format(pairs, "utf-8");
        HttpGet activationRequest = new HttpGet(request);
        activationRequest.setHeader(CoreProtocolPNames.USER_AGENT, "KAV Mobile");
        return activationRequest;
    }
}
