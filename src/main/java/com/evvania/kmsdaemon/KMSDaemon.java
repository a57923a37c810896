/*
 * Runs as an in-process bound service that builds and holds the protection parts: onCreate makes
 * the telephony monitor, an antivirus applications monitor, the URL category setup for phishing
 * and malware, a bookmark blocker fed by this service as its block page source, and two logcat
 * listeners that onDestroy removes again. Callers reach it through the Binder from onBind and then
 * call its methods directly. It also sends subscription request SMS built from settings and the
 * IMEI, renders the HTML block page for filtered URLs, and opens the camera preview screen.
 */
package com.evvania.kmsdaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.kts.R;
import com.dorrarex.kts.antitheft.photo.CameraPreview;
import com.evvania.antivirus.AvApplicationsMonitor;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import unnamed.AppBlockerLogic;
import unnamed.AppLaunchMonitor;
import unnamed.BlockPageSource;
import unnamed.BookmarkBlocker;
import unnamed.DeviceFeatures;
import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.LogcatMonitor;
import unnamed.PriorityHandler;
import unnamed.SettingsRegistry;
import unnamed.StreamUtils;
import unnamed.SubscriptionSmsCallback;
import unnamed.TelephonyMonitor;
import unnamed.UrlCategoryStore;

public class KMSDaemon extends Service implements BlockPageSource
{
  /**
   * Logcat listener added in onCreate and removed in onDestroy; reportEvent forwards event data to
   * it.
   */
  private AppBlockerLogic reporter;
  private TelephonyMonitor eventManager;
  private BookmarkBlocker protectionController;
  /**
   * Made once with this service, so every bind gets the same Binder and so the same service
   * instance.
   */
  private KMSDaemon.Binder binder = new KMSDaemon.Binder(this);
  /**
   * The same object is returned by both getConfiguration and getAppControl.
   */
  private AppLaunchMonitor configuration;

  public void onCreate()
  {
    super.onCreate();

    eventManager = new TelephonyMonitor(getApplicationContext());

    AvApplicationsMonitor malwareChecker = new AvApplicationsMonitor(getApplicationContext());

    UrlCategoryStore banner = UrlCategoryStore.getInstance(this);
    banner.addCategory(UrlCategory.PHISHING);
    banner.addCategory(UrlCategory.MALWARE);

    // This service is passed both as context and as the BlockPageSource, so blocked pages are
    // produced by getBlockPage below.
    protectionController = new BookmarkBlocker(this, this, 1);

    reporter = new AppBlockerLogic(getApplicationContext());

    // onDestroy removes these exact instances, so the two fields must not be reassigned while the
    // service lives.
    LogcatMonitor.addListener(reporter);
    configuration = new AppLaunchMonitor(getApplicationContext());
    LogcatMonitor.addListener(configuration);
  }

  public void onDestroy()
  {
    // Removing them keeps the static LogcatMonitor from calling listeners of a destroyed service.
    LogcatMonitor.removeListener(reporter);
    LogcatMonitor.removeListener(configuration);
    super.onDestroy();
  }

  public final void reportEvent(String eventData)
  {
    reporter.unblock(eventData);
  }

  public final AppLaunchMonitor getConfiguration()
  {
    return configuration;
  }

  /** The app control: the same monitor, which also keeps the mandatory apps. */
  public final AppLaunchMonitor getAppControl()
  {
    return configuration;
  }

  public final void startProtection()
  {
    // Only the bookmark blocker is switched; the logcat listeners stay registered either way.
    protectionController.setEnabled(true);
  }

  public final void stopProtection()
  {
    protectionController.setEnabled(false);
  }

  public final TelephonyMonitor getEventManager()
  {
    return eventManager;
  }

  public final void registerListener(PriorityHandler listener)
  {
    eventManager.addListener(listener);
  }

  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  /**
   * Marks in settings that replies are awaited, then sends count request SMS to the configured
   * number, all sharing one callback.
   */
  public final void sendSyncRequests(boolean slave)
  {
    TelephonyManager tm = (TelephonyManager) KMSApplication.sAppContext.getSystemService(
      Context.TELEPHONY_SERVICE);
    String imsi = tm.getSubscriberId();
    // getSubscriberId may return null, for example with no SIM; an empty string is stored instead.
    if (imsi == null) imsi = "";
    GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
    int count;
    String initialAddress;
    String outgoingAddress;
    // The reads and the save happen as one step for any other code that locks on
    // GeneralSettings.class.
    synchronized (GeneralSettings.class)
    {
      count = generalSettings.getSubscrSmsCount();
      initialAddress = generalSettings.getSubscrSmsNumber();
      outgoingAddress = generalSettings.getSubscrSmsPrefix();
      generalSettings.setSubscrSmsWaiting(true);
      generalSettings.setSubscrImsi(imsi);
      generalSettings.save();
    }
    // The callback gets the same count the loop uses, plus the slave flag.
    SubscriptionSmsCallback callback = new SubscriptionSmsCallback(this, count, slave);

    for (int i = 0; i < count; i++)
    {
      // Each pass builds a fresh body, so the TIME value is read again for every request.
      DeviceInfo.sendRequest(initialAddress, buildRequestUrl(outgoingAddress), callback);
    }
  }

  /**
   * Example: prefix "P", IMEI 123 and time 1700000000 seconds give
   * "PKLP:IMEI%3d123%26TIME%3d1700000000"; the time is whole seconds since the epoch.
   */
  private static String buildRequestUrl(String outgoingAddress)
  {
    String imei = DeviceInfo.getImei(KMSApplication.sAppContext);
    StringBuffer buffer = new StringBuffer(outgoingAddress).append("KLP:IMEI%3d").append(imei).append("%26TIME%3d").append(
      System.currentTimeMillis() / 1000);
    String requestBody = buffer.toString();
    return requestBody;
  }

  /**
   * Empty hooks; ScreenStateChangedReceiver calls them on screen changes.
   */
  public final void onScreenOn()
  {
  }

  public final void onScreenOff()
  {
  }

  public final void onUserPresence(boolean inProgress)
  {
  }

  /**
   * Logs a report, bumps the fail counter, makes sure the warning icon exists as a file, then
   * fills the raw HTML template line by line and returns the result as an in-memory stream.
   */
  @Override
  public final InputStream getBlockPage(String url, UrlCategory category)
  {
    BufferedReader bufferedReader = null;
    ByteArrayOutputStream resultStream = null;
    Reports.add(67, new Serializable[]{url, category.toString()});

    InputStream iStream;

    KMSApplication.incrementFailCounter();

    Resources resources = getResources();
    // The icon is copied from resources only when the file is missing, and chmod 644 lets
    // processes other than this app read it by the path put into the page.
    File icon = new File(getDir("", MODE_WORLD_READABLE), "smile.png");
    if (!icon.exists())
    {
      InputStream is = resources.openRawResource(R.raw.ico_warning_big);
      FileOutputStream fos = null;
      try
      {
        fos = new FileOutputStream(icon);
        StreamUtils.copy(is, fos);
        Process process = Runtime.getRuntime().exec("chmod 644 " + icon.getAbsolutePath());
        process.waitFor();
      }
      catch (Exception ex)
      {
      }
      finally
      {
        try
        {
          if (fos != null)
          {
            fos.close();
          }
        }
        catch (Exception ex)
        {
        }
      }
      try
      {
        is.close();
      }
      catch (Exception ex)
      {
      }
    }

    // If an IOException is thrown below, this raw template stream is returned instead of the
    // filled copy.
    iStream = resources.openRawResource(R.raw.permission_denied);
    try
    {
      resultStream = new ByteArrayOutputStream();
      bufferedReader = new BufferedReader(new InputStreamReader(iStream));
      String line = "";
      // readLine strips line ends and none are added back, so the output page is one long line.
      while ((line = bufferedReader.readLine()) != null)
      {
        // The else-if chain replaces only the first placeholder found in a line, so the template
        // must keep each placeholder on its own line.
        if (line.indexOf("${BLOCK_PAGE_TITLE}") != -1)
        {
          // Restricted devices get app_name as the title, others kts_app_name; the body text below
          // follows the same split.
          line = line.replace("${BLOCK_PAGE_TITLE}",
            resources.getString(DeviceFeatures.isRestricted() ? R.string.app_name : R.string.kts_app_name));
        }
        else if (line.indexOf("${BLOCK_PAGE_HEADER}") != -1)
        {
          line = line.replace("${BLOCK_PAGE_HEADER}",
            resources.getString(R.string.str_webfilter_blockpage_header));
        }
        else if (line.indexOf("${BLOCK_PAGE_TEXT}") != -1)
        {
          line = line.replace("${BLOCK_PAGE_TEXT}",
            DeviceFeatures.isRestricted() ? resources.getString(R.string.str_webfilter_blockpage_text) :
              resources.getString(R.string.str_kts_webfilter_blockpage_text));
        }
        else if (line.indexOf("${BLOCK_PAGE_URL}") != -1)
        {
          // The URL is HTML-encoded so characters such as < and & show as text instead of becoming
          // markup.
          line = line.replace("${BLOCK_PAGE_URL}", TextUtils.htmlEncode(url));
        }
        else if (line.indexOf("${ICON_FILE}") != -1)
        {
          line = line.replace("${ICON_FILE}", icon.getAbsolutePath());
        }
        // getBytes uses the platform default charset.
        resultStream.write(line.getBytes());
      }
      iStream = new ByteArrayInputStream(resultStream.toByteArray());
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    finally
    {
      // Closing the reader also closes the raw resource stream it wraps.
      if (bufferedReader != null)
      {
        try
        {
          bufferedReader.close();
        }
        catch (IOException e)
        {
        }
      }
      if (resultStream != null)
      {
        try
        {
          resultStream.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    return iStream;
  }

  public final void launchCameraPreview()
  {
    Intent myIntent = new Intent(this, CameraPreview.class);
    myIntent.setAction(Intent.ACTION_VIEW);
    // NEW_TASK is required to start an activity from a service; the screen is also kept out of
    // recents and opened without animation.
    int flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK;
    myIntent.addFlags(flags);
    startActivity(myIntent);
  }

  /**
   * Handed to the application by onBind; it lives in the same process, so it gives out the service
   * itself.
   */
  public static class Binder extends android.os.Binder
  {
    /**
     * Kept so getService can return the live service to a caller in the same process.
     */
    private final KMSDaemon service;

    public Binder(KMSDaemon service)
    {
      this.service = service;
    }

    public KMSDaemon getService()
    {
      return service;
    }
  }
}
