/*
 * Parses provider data from JSON through the LicenseData helpers, keeping the provider URL and
 * numeric state in public fields.
 */
package unnamed;

import org.json.JSONObject;

public final class ProviderInfo {
  public String providerUrl;
  public int state;

  public ProviderInfo(LicenseParameters parameters, JSONObject src) {
    super();
    String endDate = LicenseData.readString(src, "EndDate");
    LicenseData.parseTimestamp(endDate);
    LicenseData.readInt(src, "EndDataType");
    this.providerUrl = LicenseData.readString(src, "ProviderUrl");
    LicenseData.readInt(src, "GraceTerm");
    this.state = LicenseData.readInt(src, "State");
    LicenseData.readInt(src, "StateReason");
  }
}
