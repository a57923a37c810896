/*
 * Reads the count and type integers through LicenseData.readInt, which gives 0 for missing keys.
 */
package unnamed;

import org.json.JSONObject;

public final class LicensingObjectInfo
{
  public LicensingObjectInfo(LicenseParameters parameters, JSONObject json)
  {
    LicenseData.readInt(json, "Count");
    LicenseData.readInt(json, "Type");
  }
}
