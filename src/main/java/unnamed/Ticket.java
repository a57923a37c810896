/*
 * Defines a license ticket as an id string, a JSON form and attached user data.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface Ticket
{
  public abstract String getTicketId();

  public abstract JSONObject toJson()
    throws JSONException;

  public abstract String getUserData();
}
