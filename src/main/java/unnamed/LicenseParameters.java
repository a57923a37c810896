/*
 * Decodes the license parameters object of a license body. It keeps the license type and, when a
 * SubscriptionInfo object is present, a ProviderInfo built from it. The other nested objects are
 * handed to their own constructors, each of which gets this instance as owner.
 */
package unnamed;

import org.json.JSONObject;

public final class LicenseParameters
{
  final LicenseValidity owner;
  public int licenseType;
  public ProviderInfo subscription;
  
  public LicenseParameters(LicenseValidity owner, JSONObject json)
  {
    this.owner = owner;
    LicenseData.readString(json, "Description");
    this.licenseType = LicenseData.readInt(json, "LicenseType");
    LicenseData.readInt(json, "LicenseTerm");
    JSONObject applicationJson = LicenseData.readJsonObject(json, "ApplicationInfo");
    // readJsonObject returns null for a missing key, so each absent section is skipped; a missing
    // SubscriptionInfo leaves subscription null.
    if (applicationJson != null) {
      new ApplicationInfo2(this, applicationJson);
    }
    JSONObject licensingObjectJson = LicenseData.readJsonObject(json, "LicensingObjectInfo");
    if (licensingObjectJson != null) {
      new LicensingObjectInfo(this, licensingObjectJson);
    }
    JSONObject customerJson = LicenseData.readJsonObject(json, "CustomerInfo");
    if (customerJson != null) {
      new CustomerInfo(this, customerJson);
    }
    JSONObject orderJson = LicenseData.readJsonObject(json, "OrderInfo");
    if (orderJson != null) {
      new PartnerOrder(this, orderJson);
    }
    JSONObject subscriptionJson = LicenseData.readJsonObject(json, "SubscriptionInfo");
    if (subscriptionJson != null) {
      this.subscription = new ProviderInfo(this, subscriptionJson);
    }
  }
}
