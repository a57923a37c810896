/*
 * Holds a decoded license as a header ticket and a validity body, both built from JSON in the
 * constructor with a back-reference to this object. The static helpers read JSON values; on a
 * JSONException they print the stack trace and fall back to 0 or null, so callers get a default
 * instead of an exception. parseTimestamp turns timestamp text such as yyyy-MM-ddTHH:mm:ss.fffZ
 * into epoch milliseconds for the body's time fields.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseData
{
  private ActivationTicket header = null;
  private LicenseValidity body = null;
  public int version = 0;
  
  static int readInt(JSONObject json, String key)
  {
    try
    {
      return json.getInt(key);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  static String readString(JSONObject json, String key)
  {
    try
    {
      return json.getString(key);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  static JSONObject readJsonObject(JSONObject json, String key)
  {
    try
    {
      return json.getJSONObject(key);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public LicenseData(JSONObject headerJson, JSONObject bodyJson)
  {
    this.header = new ActivationTicket(this, headerJson);
    this.body = new LicenseValidity(this, bodyJson);
  }
  
  public final ActivationTicket getHeader()
  {
    return this.header;
  }
  
  public final LicenseValidity getBody()
  {
    return this.body;
  }
  
  static long parseTimestamp(String text)
  {
    // The pattern is anchored at both ends, so at most one match happens and parts holds either
    // seven strings or none. Text without the fractional seconds fails the match, and the method
    // returns 0.
    Matcher matcher = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})\\.(\\d+)Z$").matcher(text);
    Vector parts = new Vector();
    while (matcher.find())
    {
      parts.add(matcher.group(1));
      parts.add(matcher.group(2));
      parts.add(matcher.group(3));
      parts.add(matcher.group(4));
      parts.add(matcher.group(5));
      parts.add(matcher.group(6));
      parts.add(matcher.group(7));
    }
    if (parts.size() < 7) {
      return 0L;
    }
    String year = (String)parts.get(0);
    String month = (String)parts.get(1);
    String day = (String)parts.get(2);
    String hour = (String)parts.get(3);
    String minute = (String)parts.get(4);
    String second = (String)parts.get(5);
    String millis = (String)parts.get(6);
    GregorianCalendar calendar = new GregorianCalendar();
    // Every field from year down to milliseconds is set, so none of the current time the new
    // calendar starts with remains; the month is reduced by one because GregorianCalendar counts
    // months from zero.
    calendar.set(1, Integer.valueOf(year).intValue());
    calendar.set(2, Integer.valueOf(month).intValue() - 1);
    calendar.set(5, Integer.valueOf(day).intValue());
    calendar.set(11, Integer.valueOf(hour).intValue());
    calendar.set(12, Integer.valueOf(minute).intValue());
    calendar.set(13, Integer.valueOf(second).intValue());
    calendar.set(14, Integer.valueOf(millis).intValue());
    return calendar.getTimeInMillis();
  }
}
