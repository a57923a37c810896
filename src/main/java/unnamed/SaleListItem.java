/*
 * Parses a sale list entry's name and code strings from JSON through LicenseData.readString.
 */
package unnamed;

import org.json.JSONObject;

final class SaleListItem {
  public SaleListItem(PartnerOrder order, JSONObject src) {
    LicenseData.readString(src, "Name");
    LicenseData.readString(src, "TermCode");
    LicenseData.readString(src, "TypeCode");
    LicenseData.readString(src, "LocalizationCode");
  }
}
