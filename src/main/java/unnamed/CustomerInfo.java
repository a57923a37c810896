/*
 * Reads address, city and company strings through LicenseData.readString, which gives null for
 * missing keys.
 */
package unnamed;

import org.json.JSONObject;

public final class CustomerInfo
{
  public CustomerInfo(LicenseParameters parameters, JSONObject json)
  {
    LicenseData.readString(json, "Address");
    LicenseData.readString(json, "City");
    LicenseData.readString(json, "Company");
  }
}
