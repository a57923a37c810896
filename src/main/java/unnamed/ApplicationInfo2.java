/*
 * Reads the application and product ids through LicenseData.readInt, which yields 0 for missing
 * keys.
 */
package unnamed;

import org.json.JSONObject;

public final class ApplicationInfo2
{
  public ApplicationInfo2(LicenseParameters parameters, JSONObject json)
  {
    LicenseData.readInt(json, "ApplicationId");
    LicenseData.readInt(json, "ProductId");
  }
}
