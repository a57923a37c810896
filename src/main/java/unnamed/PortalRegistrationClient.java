/*
 * Talks to the web portal's registration and sync endpoints. Each call builds a JSONObject, posts
 * it through the RequestSender to a URL from getMethodUrl, and reads the reply's ResultCode and
 * payload. Sign-up runs checkNewUser and then completeRegistration, or registerDevice; each stores
 * the returned SynchronizationId, and later sync calls refuse to run without it. fetchActions
 * fills the shared actions list that confirmReceipt then acknowledges. reportCompleted posts
 * results, or hands them to the QueueSink set through setQueue when offline or after a retryable
 * failure.
 */
package unnamed;

import android.util.Log;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.QueueItem;
import com.dorrarex.kts.antitheft.RequestItem;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.dorrarex.kts.antitheft.remoting.ServerErrorException;
import com.norsavia.shared.SdkUtils;
import com.evvania.kmsshared.KMSApplication;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortalRegistrationClient
{
    private QueueSink queue;
    private RequestSender transport = null;
    private LicenseHost settings;
    /**
     * Set by buildRegistrationJson and persisted by saveSynchronizationId, so both must run on the
     * same instance, in that order.
     */
    private String emergencyRecoverCode;
    /**
     * Loaded from stored settings in the constructor and replaced after a successful registration;
     * while it is empty, every sync request throws WrongSynchDataException.
     */
    private String synchronizationId = null;
    private String deviceIdHash = null;
    /**
     * Holds the actions from the most recent fetchActions call, which are the ones confirmReceipt
     * acknowledges.
     */
    private ArrayList actions = null;
    /**
     * Sent as MaxActionCount with each fetch; it stays 0 until setMaxActionCount is called.
     */
    private int maxActionCount = 0;
    private String baseUrl;
    private String portalUrl = "https://manage-tablet.vendor.example/";
    
    public PortalRegistrationClient(String baseUrl, RequestSender transport)
    {
        this.transport = transport;
        this.actions = new ArrayList();
        // Restores a stored registration, so isRegistered and the sync calls work for a new
        // instance without signing up again.
        this.synchronizationId = ((AntiTheftSettings)SettingsRegistry.getInstance().getSection(2)).getWebRegSyncId();
        // Only a hash of the device id leaves the device, as DeviceIdHash in registration bodies.
        this.deviceIdHash = SdkUtils.getHash(DeviceInfo.getDeviceId(transport.getContext()));
        this.baseUrl = baseUrl;
        getMethodUrl(1);
        this.settings = ((KMSApplication)KMSApplication.sAppContext).getFeatureFlags();
    }
    
    public final void setQueue(QueueSink queue)
    {
        this.queue = queue;
    }
    
    public final void setMaxActionCount(int count)
    {
        this.maxActionCount = count;
    }

    /**
     * Appends the endpoint path for method codes 1 to 6 to baseUrl, so a base of "B/" with code 4
     * gives "B/Sync/Actions/Get". Any other code returns baseUrl unchanged.
     */
    private String getMethodUrl(int method)
    {
        String url = this.baseUrl;
        
        switch (method)
        {
            case 1:
                url = url + "Registration/NewUserCheck";
                break;
            case 2:
                url = url + "Registration/NewUserComplete";
                break;
            case 3:
                url = url + "Registration/NewDevice";
                break;
            case 4:
                url = url + "Sync/Actions/Get";
                break;
            case 5:
                url = url + "Sync/Actions/ConfirmReceiptNew";
                break;
            case 6:
                url = url + "Sync/Actions/ReportCompleted";
                break;
        }
        return url;
    }

    /**
     * Maps the license kind to the portal's label. Kinds 1, 6 and 7 give "Commercial" and kind 3
     * gives "Trial", with "Expired" appended once the license has expired, so an expired kind 3
     * yields "TrialExpired". Any other kind stays "Undefined".
     */
    private String getLicenseTypeSafe()
    {
        String type = "Undefined";
        
        // Reads both kind and expiry while holding the lock on the settings handle.
        synchronized(this.settings.getHandle())
        {
            LicenseStatus2 lic = this.settings.getLicense();
            boolean requireProlongation = lic.isExpired();
            
            switch (lic.getKind())
            {
                case 1:
                case 6:
                case 7:
                    type = "Commercial";
                    if (requireProlongation)
                    {
                        type = type + "Expired";
                    }
                    break;
                case 3:
                    type = "Trial";
                    if (requireProlongation)
                    {
                        type = type + "Expired";
                    }
                    break;
            }
        }
        
        return type;
    }
    
    private String getLicenseType()
    {
        return getLicenseTypeSafe();
    }
    
    public final AuthenticationInfo checkNewUser(String email) throws ConnectionProblemException, WrongProtocolException
    {
        AuthenticationInfo info = new AuthenticationInfo(this);
        // Preset to 1 so that a null reply, or a JSON failure before parsing, reports failure
        // instead of the field's default of 0.
        info.serverResultCode = 1;
        info.email = email;
        
        JSONObject json = new JSONObject();
        
        try
        {
            json.put("Email", email);
            JSONObject ret = this.transport.sendRequest(getMethodUrl(1), json, false, null, null);
            
            if (ret != null)
            {
                parseNewUserCheck(ret, info);
            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
        
        return info;
    }

    /**
     * Result 0 saves the email to the anti-theft settings and copies the reply's captcha ticket,
     * image and format into info; result 3 saves the email but reads no captcha. Other codes only
     * set serverResultCode, and a JSON error after the code has been read keeps that code.
     */
    private static void parseNewUserCheck(JSONObject json, AuthenticationInfo info)
    {
        try
        {
            info.serverResultCode = json.getInt("ResultCode");
            
            boolean isUserAlreadyExists = false;
            if (info.serverResultCode == 3)
            {
                isUserAlreadyExists = true;
            }
            
            if (isUserAlreadyExists || (info.serverResultCode == 0))
            {
                AntiTheftSettings settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
                settings.setEmail(info.email);
                settings.save();
                
                if (!isUserAlreadyExists)
                {
                    JSONObject captchaInfo = json.getJSONObject("Captcha");
                    
                    info.captchaId = captchaInfo.getString("Ticket");
                    info.captcha64 = captchaInfo.getString("Image");
                    info.captchaFormat = captchaInfo.getString("ImageFormat");
                }
            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
    }

    /**
     * Builds the body shared by completeRegistration and registerDevice. Each call generates a
     * fresh recovery code that replaces the one from any earlier call, so the code persisted after
     * success is the one sent in the latest request.
     */
    private JSONObject buildRegistrationJson(AuthenticationInfo info) throws JSONException
    {
        JSONObject json = new JSONObject();
        
        json.put("Email", info.email);
        json.put("WebPortalPassword", info.webPasswordHash);
        json.put("DeviceIdHash", this.deviceIdHash);
        json.put("DeviceName", info.deviceName);
        // JSONObject.NULL keeps the key in the body with a null value, whereas putting a Java null
        // would remove the key.
        json.put("NotificationId", JSONObject.NULL);
        
        this.emergencyRecoverCode = generateRecoverCode();
        json.put("EmergencyRecoverCode", this.emergencyRecoverCode);
        
        return json;
    }
    
    /**
     * Adds the captcha ticket, the user's answer and the culture name to the registration body,
     * posts it to Registration/NewUserComplete, and records the outcome in info.
     */
    public final void completeRegistration(AuthenticationInfo info) throws ConnectionProblemException, WrongProtocolException, WrongSynchDataException
    {
        JSONObject json;
        try
        {
            json = buildRegistrationJson(info);
            
            JSONObject captcha = new JSONObject();
            
            captcha.put("Ticket", info.captchaId);
            captcha.put("UserInput", info.userInput);
            
            json.put("Captcha", captcha);
            
            String country = Locale.getDefault().getCountry();
            // CultureName is language-country, so "en" and "US" give "en-US"; with no country it
            // is just the language, such as "en".
            json.put("CultureName", StringUtils.isEmpty(country) ? Locale.getDefault().getLanguage() : String.format("%s-%s", new Object[] { Locale.getDefault().getLanguage(), country}));
        }
        catch (JSONException je)
        {
            // A body that cannot be built returns without sending any request and leaves info
            // unchanged.
            je.printStackTrace();
            return;
        }
        parseRegistrationComplete(this.transport.sendRequest(getMethodUrl(2), json, false, null, null), info);
    }
    
    /**
     * Result 0 stores the SynchronizationId and the recovery code; result 4 replaces the captcha
     * fields in info with the new captcha from the reply. A malformed reply sets the code to 1.
     */
    private void parseRegistrationComplete(JSONObject json, AuthenticationInfo info) throws WrongSynchDataException
    {
        try
        {
            info.serverResultCode = json.getInt("ResultCode");
            
            if (info.serverResultCode == 0)
            {
                saveSynchronizationId(json);
            }
            else if (info.serverResultCode == 4)
            {
                JSONObject captcha = json.getJSONObject("Captcha");
                info.captchaId = captcha.getString("Ticket");
                info.captcha64 = captcha.getString("Image");
                info.captchaFormat = captcha.getString("ImageFormat");
            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
            info.serverResultCode = 1;
        }
    }
    
    /**
     * Registers this device under an existing account through Registration/NewDevice, using the
     * sign-up body without a captcha. Unlike parseRegistrationComplete, a JSON error in the reply
     * leaves serverResultCode as it was.
     */
    public final void registerDevice(AuthenticationInfo info) throws ConnectionProblemException, WrongProtocolException, WrongSynchDataException, JSONException
    {
        JSONObject json = buildRegistrationJson(info);
        parseNewDevice(this.transport.sendRequest(getMethodUrl(3), json, false, null, null), info);
    }

    private void parseNewDevice(JSONObject json, AuthenticationInfo info) throws WrongSynchDataException
    {
        try
        {
            info.serverResultCode = json.getInt("ResultCode");
            if (info.serverResultCode == 0)
            {
                saveSynchronizationId(json);
            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
    }
    
    /**
     * The recovery code is persisted under the GeneralSettings class lock before the id is read,
     * so it is stored even when the id then proves empty and WrongSynchDataException is thrown. A
     * missing SynchronizationId key throws JSONException instead.
     */
    private void saveSynchronizationId(JSONObject json) throws WrongSynchDataException, JSONException
    {
        GeneralSettings generalSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
        
        synchronized(GeneralSettings.class)
        {
            generalSettings.setRecoveryCode(this.emergencyRecoverCode);
            generalSettings.save();
        }
        
        this.synchronizationId = json.getString("SynchronizationId");
        
        if (StringUtils.isEmpty(this.synchronizationId))
        {
            throw new WrongSynchDataException();
        }
        
        // Saving the id to the anti-theft settings lets the constructor of a later client instance
        // pick it up.
        AntiTheftSettings settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
        
        settings.setWebRegSyncId(this.synchronizationId);
        settings.save();
    }
    
    /**
     * Acknowledges the actions from the last fetchActions call; with an empty list no request is
     * made and the sync id is not checked.
     */
    public final void confirmReceipt() throws WrongProtocolException, WrongSynchDataException
    {
        if (this.actions.size() != 0)
        {
            if (StringUtils.isEmpty(this.synchronizationId))
            {
                throw new WrongSynchDataException();
            }
            
            JSONObject json = new JSONObject();
            
            try
            {
                json.put("SynchronizationId", this.synchronizationId);
                
                int n = actions.size();
                JSONArray actionIds = new JSONArray();
                
                // Walks the list from its end; since parseActions filled it from the end of the
                // server's array, this restores the server's order for the actions that were kept.
                while (--n >= 0)
                {
                    actionIds.put(((ActionInfo)actions.get(n)).actionId);
                }
                
                json.put("ActionIds", actionIds);
            }
            catch (JSONException je)
            {
                je.printStackTrace();
                return;
            }
            
            // Only a missing ResultCode fails here, as WrongProtocolException; any code value is
            // accepted.
            getResultCode(this.transport.sendRequest(getMethodUrl(5), json, false, null, null));
        }
    }

    /**
     * Turns a missing or non-integer ResultCode into WrongProtocolException.
     */
    private static int getResultCode(JSONObject json) throws WrongProtocolException
    {
        try
        {
            return json.getInt("ResultCode");
        }
        catch (JSONException je)
        {
            throw new WrongProtocolException(je);
        }
    }
    
    public final ActionInfo[] fetchActions() throws WrongProtocolException, WrongSynchDataException
    {
        // Clearing first means a failed fetch leaves nothing for confirmReceipt to acknowledge.
        this.actions.clear();
        
        if (StringUtils.isEmpty(this.synchronizationId))
        {
            throw new WrongSynchDataException();
        }
        
        JSONObject json = new JSONObject();
        
        try
        {
            json.put("SynchronizationId", this.synchronizationId);
            String licenseType = getLicenseType();
            
            if (StringUtils.isEmpty(licenseType))
            {
                throw new RuntimeException("Unknown license. Stop synchronization with portal.");
            }
            
            json.put("LicenseType", licenseType);
            json.put("MaxActionCount", this.maxActionCount);
            
            String notificationId = NotificationIdProvider.getNotificationId();
            // An empty notification id is sent as JSON null.
            json.put("NotificationId", StringUtils.isEmpty(notificationId) ? JSONObject.NULL : notificationId);
            parseActions(this.transport.sendRequest(getMethodUrl(4), json, false, null, null));
        }
        catch (JSONException je)
        {
            // Only building the body can raise JSONException here, because parseActions converts
            // its own errors; in that case no request is made and an empty array is returned.
            je.printStackTrace();
        }
        
        return (ActionInfo[])actions.toArray(new ActionInfo[actions.size()]);
    }

    /**
     * Returns SyncInterval in whole minutes, falling back to 5 when the key is missing, the text
     * does not parse, or the value is under a minute. For example, "00:15:00" gives 900000 ms and
     * so 15, while "00:00:30" gives 0 and so 5.
     */
    private int getSyncInterval(JSONObject json)
    {
        int syncCycleTimeInMinutes = 5;
        int syncInterval = -1;
        
        String timeInterval = null;
        
        try
        {
            timeInterval = json.getString("SyncInterval");
        }
        catch (JSONException je) {}
        
        if (timeInterval != null)
        {
	        long interval = parseTimeInterval(timeInterval);
	        syncInterval = (int)(interval / 60000);
        }
        
        return syncInterval > 0 ? syncInterval : syncCycleTimeInMinutes;
    }

    /**
     * Records the sync attempt in the anti-theft settings before looking at any actions. It stores
     * the current time under key 24, whether the result differs from 11 under key 25, and the
     * interval under key 23 only while the license is unexpired. Only result 0 goes on to read
     * actions.
     */
    private void parseActions(JSONObject json) throws WrongProtocolException
    {
        try
        {
            int result = json.getInt("ResultCode");
            int syncInterval = getSyncInterval(json);
            
            AntiTheftSettings settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
            
            settings.setValue(24, new Date());
            settings.setValue(25, Boolean.valueOf(result != 11));
            
            if (!this.settings.getLicense().isExpired())
            {
                settings.setValue(23, Integer.valueOf(syncInterval));
            }
            
            settings.save();
            
            if (result == 0)
            {
                int count = json.getInt("TotalActionCount");
                
                if (count > 0)
                {
                    JSONArray actions = (JSONArray)json.get("Actions");
                    
                    // Reads TotalActionCount entries starting from the last index; a count larger
                    // than the Actions array makes getJSONObject fail, which surfaces as
                    // WrongProtocolException.
                    while (--count >= 0)
                    {
                        JSONObject action = actions.getJSONObject(count);
                        
                        if (action != null)
                        {
                            IRemoteCommandFactory$ActionName name = parseActionName(action.getString("Type"));
                            // Types that name no action constant are dropped and never confirmed.
                            if (name != IRemoteCommandFactory$ActionName.Unknown)
                            {
                                ActionInfo actionInfo = new ActionInfo(name, false);
                                
                                actionInfo.actionId = action.getString("Id");
                                
                                // Params is optional; when it is missing or null, actionParams
                                // keeps the value the constructor gave it.
                                if (!action.isNull("Params"))
                                {
                                    actionInfo.actionParams = action.getString("Params");
                                }
                                
                                actionInfo.actionResult = 0;
                                
                                this.actions.add(actionInfo);
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException je)
        {
            throw new WrongProtocolException(je);
        }
    }

    /**
     * Empty names and names matching no constant yield Unknown, and valueOf is case-sensitive.
     * Mismatches are also logged.
     */
    private static IRemoteCommandFactory$ActionName parseActionName(String actionName)
    {
        IRemoteCommandFactory$ActionName name = IRemoteCommandFactory$ActionName.Unknown;
        
        try
        {
            if (!StringUtils.isEmpty(actionName))
            {
                name = IRemoteCommandFactory$ActionName.valueOf(actionName);
            }
        }
        catch (IllegalArgumentException iae)
        {
            Log.e("KMS-ANTI-THIEF", iae.toString());
        }
        
        return name;
    }
    
    /**
     * Sends one result as a single-element Actions array to ReportCompleted. When connected, it
     * goes through sendRequest as critical, so a connection failure or result 100 queues it. When
     * offline, it is queued at once under the result's id. Both queue paths require setQueue to
     * have been called.
     */
    public final void reportCompleted(JsonResult result) throws ConnectionProblemException, WrongProtocolException, WrongSynchDataException, ServerErrorException
    {
        if (StringUtils.isEmpty(this.synchronizationId))
        {
            throw new WrongSynchDataException();
        }
        
        JSONObject json = new JSONObject();
        
        try
        {
            json.put("SynchronizationId", this.synchronizationId);
            
            JSONArray array = new JSONArray();
            
            array.put(result.toJson());
            json.put("Actions", array);
        }
        catch (JSONException je)
        {
            je.printStackTrace();
            return;
        }
        
        if (KMSApplication.isNetworkConnected())
        {
            sendRequest(true, 6, json, result.getId());
        }
        else
        {
            this.queue.enqueue(new QueueItem[] { new RequestItem(result.getId(), 6, json) });
        }
    }

    /**
     * Non-critical calls report every failure: connection problems are rethrown and a non-zero
     * ResultCode becomes ServerErrorException. Critical calls throw neither. They queue the
     * request under cookie when the connection failed or the code is 100, and drop it for any
     * other non-zero code, so 100 is retried later but 7 is not. A reply without ResultCode throws
     * WrongProtocolException in both modes.
     */
    public final void sendRequest(boolean isCritical, int method, JSONObject json, String cookie) throws ConnectionProblemException, WrongProtocolException, ServerErrorException
    {
        boolean succeeded = false;
        boolean needRetry = false;
        int resultCode = -1;
        String url = getMethodUrl(method);
        
        try
        {
            // The transport throws ConnectionProblemException without declaring it
            if (false)
            {
                throw (ConnectionProblemException) null;
            }
            JSONObject ret = this.transport.sendRequest(url, json, false, null, null);
            resultCode = getResultCode(ret);
            succeeded = resultCode == 0;
        }
        catch (ConnectionProblemException cpe)
        {
            cpe.printStackTrace();
            if (!isCritical)
            {
                throw cpe;
            }
            needRetry = true;
            resultCode = -1;
        }
        
        if (!succeeded)
        {
            if (!isCritical)
            {
                throw new ServerErrorException(resultCode);
            }
            
            if ((resultCode == 100) || needRetry)
            {
                this.queue.enqueue(new QueueItem[] { new RequestItem(cookie, method, json) });
            }
        }
    }

    /**
     * Parses a span of the form sign, days with a dot, hh:mm:ss into milliseconds. For example,
     * "1.02:03:04" gives 86400000 + 7200000 + 180000 + 4000 = 93784000. Text that does not match
     * gives 0.
     */
    private static long parseTimeInterval(String timeInterval)
    {
        long result = 0;
        Pattern timePattern = Pattern.compile("^(\\W)?(\\d+\\.)?(\\d{2}):(\\d{2}):(\\d{2})(\\.\\d+)?$");
        Matcher matcher = timePattern.matcher(timeInterval);
        
        result = 0;
        if (!matcher.find())
        {
            result = 0;
        }
        else
        {
            boolean isNegative = false;
            int n = 0;
            
            // Group 0 is the whole match and falls through to default.
            while (n < matcher.groupCount())
            {
                try
                {
                    String tmp = matcher.group(n);
                    if (tmp != null)
                    {
                        switch (n)
                        {
                            case 1:
                                // Group 1 matches any single non-word character, but only "-"
                                // makes the result negative, so "+00:01:00" stays positive.
                                isNegative = tmp.compareTo("-") == 0;
                                break;
                            case 2:
                                // the day group ends with a dot
                                result += Integer.valueOf(tmp.substring(0, tmp.length() - 1)).intValue() * 24L * 3600L * 1000L;
                                break;
                            case 3:
                                result += Integer.valueOf(tmp).intValue() * 3600L * 1000L;
                                break;
                            case 4:
                                result += Integer.valueOf(tmp).intValue() * 60L * 1000L;
                                break;
                            case 5:
                                result += Integer.valueOf(tmp).intValue() * 1000L;
                                break;
                            case 6:
                                result += Integer.valueOf(tmp).intValue();
                                break;
                            default:
                                break;
                        }
                    }
                }
                catch (IllegalStateException se)
                {
                    se.printStackTrace();
                }
                n++;
            }
            if (isNegative)
            {
                result = -result;
            }
        }
        return result;
    }

    public final boolean isRegistered()
    {
        return !StringUtils.isEmpty(this.synchronizationId);
    }
    
    public static String getRepassUrl()
    {
        return "https://my.vendor.example/repass";
    }

    public final String getPortalUrl()
    {
        return this.portalUrl;
    }

    /**
     * Keeps the code within 16 decimal digits. A draw above 9999999999999999 is cut to its low 52
     * bits, at most 4503599627370495, and a draw below 1000000000000000 is raised by that amount,
     * so 4503599627370495 becomes 5503599627370495.
     */
    private static String generateRecoverCode()
    {
        SecureRandom r = new SecureRandom();
        long code = Math.abs(r.nextLong());
        if (code > 9999999999999999L)
        {
            code &= 0xfffffffffffffL;
        }
        if (code < 1000000000000000L)
        {
            code += 1000000000000000L;
        }
        
        return Long.toString(code);
    }
}
