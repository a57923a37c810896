/*
 * Parses an activation ticket from JSON, keeping only the body hash, license id and ValidTo time,
 * while every other listed field must still be present and of the right type.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationTicket {
  public String bodyHash;
  public String licenseId;
  public long validTo;

  public ActivationTicket(LicenseData data, JSONObject src) {
    super();
    // A missing or mistyped field throws JSONException, which is printed and swallowed; the fields
    // after it keep their defaults, e.g. a missing TicketId leaves validTo at 0.
    try {
      src.getString("ActivationCenterId");
      src.getString("ActivationCodeHash");
      this.bodyHash = src.getString("BodyHash");
      LicenseData.parseTimestamp(src.getString("CreatedAt"));
      this.licenseId = src.getString("LicenseId");
      src.getString("TicketId");
      src.getString("TicketSequenceId");
      LicenseData.parseTimestamp(src.getString("ValidFrom"));
      this.validTo = LicenseData.parseTimestamp(src.getString("ValidTo"));
      src.getInt("LicenseState");
    }
    catch(JSONException e) {
      e.printStackTrace();
    }
  }
}
