/*
 * Exposes a license's serial number, type and two expiry values, copied once from a LicenseData
 * header and body or left at defaults.
 */
package unnamed;

public final class LicenseInfo
  implements LicenseInfo2
{
  private String KeySerialNumber = null;
  private int LicenseType = 0;
  private long ExpiryMillis = 0L;
  private long ExpiryDate = 0L;
  
  /**
   * Builds an empty record: an empty serial, type 0 and both expiry values 0.
   */
  public LicenseInfo(int ignored)
  {
    this.KeySerialNumber = "";
    this.LicenseType = 0;
    this.ExpiryMillis = 0L;
  }
  
  public LicenseInfo(LicenseData data)
  {
    // With null data every field keeps its initializer, so the serial number is null rather than
    // empty.
    if (data != null)
    {
      this.KeySerialNumber = data.getHeader().licenseId;
      this.LicenseType = data.getBody().parameters.licenseType;
      this.ExpiryMillis = data.getHeader().validTo;
      this.ExpiryDate = data.getBody().expirationTime;
    }
  }
  
  @Override
  public final long getExpiryMillis()
  {
    return this.ExpiryMillis;
  }
  
  @Override
  public final String getKeySerialNumber()
  {
    return this.KeySerialNumber;
  }
  
  @Override
  public final int getLicenseType()
  {
    return this.LicenseType;
  }
  
  @Override
  public final long getExpiryDate()
  {
    return this.ExpiryDate;
  }
}
