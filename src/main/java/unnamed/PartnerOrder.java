/*
 * Parses a partner order from JSON through the LicenseData read helpers and keeps the owning
 * LicenseParameters.
 */
package unnamed;

import org.json.JSONObject;

public final class PartnerOrder {
  final LicenseParameters owner;
  
  public PartnerOrder(LicenseParameters parameters, JSONObject src) {
    owner = parameters;
    LicenseData.readString(src, "PartnerOrderNumber");
    LicenseData.readString(src, "OrderNumber");
    LicenseData.readString(src, "PartNumber");
    LicenseData.readInt(src, "PartnerId");
    LicenseData.readString(src, "PartnerName");
    LicenseData.readInt(src, "MarketSector");
    JSONObject saleListInfo = LicenseData.readJsonObject(src, "SaleListInfo");
    // When the helper returns null, no SaleListItem is built.
    if (saleListInfo != null) {
      new SaleListItem(this, saleListInfo);
    }
  }
}
