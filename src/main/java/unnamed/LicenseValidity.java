/*
 * Decodes a license body: the usage start and expiration times become epoch milliseconds through
 * parseTimestamp, and the nested LicenseParameters object, if present, is decoded as well.
 */
package unnamed;

import org.json.JSONObject;

public final class LicenseValidity
{
  final LicenseData owner;
  public long usageStartTime;
  public long expirationTime;
  public LicenseParameters parameters;
  
  public LicenseValidity(LicenseData owner, JSONObject json)
  {
    this.owner = owner;
    // A timestamp that does not match the expected format is stored as 0.
    this.usageStartTime = LicenseData.parseTimestamp(LicenseData.readString(json, "LicenseUsageStartTime"));
    LicenseData.readInt(json, "FunctionalModeAfterLicenseExpiration");
    LicenseData.readInt(json, "FunctionalModeAfterTicketExpiration");
    this.expirationTime = LicenseData.parseTimestamp(LicenseData.readString(json, "LicenseExpirationTime"));
    JSONObject parametersJson = LicenseData.readJsonObject(json, "LicenseParameters");
    if (parametersJson != null) {
      this.parameters = new LicenseParameters(this, parametersJson);
    }
  }
}
