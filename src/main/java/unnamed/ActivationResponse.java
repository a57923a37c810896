/*
 * Holds an activation reply parsed from JSON text in the constructor, which throws JSONException
 * on malformed input. The getters read the activation centers, the header and body tickets built
 * with a caller-given timestamp, and a user data form. They return null on any exception; only
 * getResultCode throws instead.
 */
package unnamed;

import com.evvania.licensing.activation2.KssTicketData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationResponse
{
  private JSONObject response;

  public final String[] getActivationCenters()
  {
    try
    {
      JSONArray centers = this.response.getJSONArray("ActivationCenters");
      String[] result = new String[centers.length()];
      for (int i = 0; i < centers.length(); i++) {
        // A non-string element throws here, and the catch then returns null for the whole list,
        // not a partial one.
        result[i] = ((String)centers.get(i));
      }
      return result;
    }
    catch (Exception e) {}
    return null;
  }

  public final int getResultCode()
    throws JSONException
  {
    return this.response.getInt("ResultCode");
  }

  public final Ticket getTicketHeader(long timestamp)
  {
    try
    {
      JSONObject header = this.response.getJSONObject("TicketHeader");

      return new KssTicketData(header, timestamp);
    }
    catch (Exception e) {}
    return null;
  }

  public final Ticket getTicketBody(long timestamp)
  {
    try
    {
      JSONObject body = this.response.getJSONObject("TicketBody");

      return new KssTicketData(body, timestamp);
    }
    catch (Exception e) {}
    return null;
  }

  public final String getUserDataForm()
  {
    try
    {
      return this.response.getString("UserDataForm");
    }
    catch (Exception e) {}
    return null;
  }

  public ActivationResponse(String json)
    throws JSONException
  {
    this.response = new JSONObject(json);
  }
}
