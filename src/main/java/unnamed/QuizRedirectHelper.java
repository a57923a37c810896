/*
 * Decides whether the quiz is offered by resolving a configured redirect URL over HTTP and storing
 * the outcome in settings section 19. License kinds 2 to 5 skip the network and disable the quiz.
 * For any other kind, DeviceFeatures.isRestricted picks one of two URL resources and the address
 * is followed. resolveRedirect makes a blocking GET with 5-second connect and read timeouts, so
 * these methods must run off the main thread.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public final class QuizRedirectHelper
{
  public static void updateQuizRedirect(Context paramContext)
  {
    QuizSettings localQuizSettings = (QuizSettings) SettingsRegistry.getInstance().getSection(19);
    switch (((KMSApplication)paramContext.getApplicationContext()).getFeatureFlags().getLicense().getKind())
    {
    case 2:
    case 3:
    case 4:
    case 5:
      localQuizSettings.setQuizEnabled(false);
      break;
    default:
      String str = resolveRedirect(paramContext.getString(DeviceFeatures.isRestricted() ? R.string.str_quiz_redirect_url : R.string.str_kts_quiz_redirect_url));
      // The quiz stays off when resolution fails with null or empty, or when the final address
      // ends with "no-quiz" or still contains "redirect"; only another address is stored and
      // enabled.
      if ((!StringUtils.isEmpty(str)) && (!str.endsWith("no-quiz")) && (!str.contains("redirect")))
      {
        localQuizSettings.setQuizEnabled(true);
        localQuizSettings.setQuizUrl(str);
      }
      else
      {
        localQuizSettings.setQuizEnabled(false);
      }
    }
  }

  public static boolean resourceEndsWith(int paramInt, String paramString)
  {
    // Resolves the URL in the given string resource and reports whether the final address ends
    // with the suffix; a failed resolution gives false.
    String str = resolveRedirect(KMSApplication.sAppContext.getString(paramInt));
    return (!StringUtils.isEmpty(str)) && (str.endsWith(paramString));
  }

  /**
   * Follows the redirects of the given URL and returns the final address, or null on failure.
   */
  private static String resolveRedirect(String paramString)
  {
    Object localObject;
    try
    {
      TrackingHttpClient localCustomHttpClient = new TrackingHttpClient();
      localObject = localCustomHttpClient.getParams();
      HttpConnectionParams.setConnectionTimeout((HttpParams)localObject, 5000);
      HttpConnectionParams.setSoTimeout((HttpParams)localObject, 5000);
      BasicHttpContext localBasicHttpContext = new BasicHttpContext();
      try
      {
        localCustomHttpClient.execute(new HttpGet(paramString), localBasicHttpContext);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        localCustomHttpClient.getConnectionManager().shutdown();
      }
      // After execution the context holds the last target host and request, which reflect followed
      // redirects, and the host's text plus the request URI form the final address. Any exception
      // here sends control to the outer catch, which returns null.
      HttpHost localHttpHost = (HttpHost)localBasicHttpContext.getAttribute("http.target_host");
      localObject = (HttpUriRequest) localBasicHttpContext.getAttribute("http.request");
      paramString = localHttpHost + ((HttpUriRequest)localObject).getURI().toString();
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      paramString = null;
    }
    return paramString;
  }
}
