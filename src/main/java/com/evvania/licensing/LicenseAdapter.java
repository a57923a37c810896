/*
 * Builds a short license label from the numeric kind returned by getKind() and from isExpired().
 * Subclasses supply checkLicense.
 */
package com.evvania.licensing;

import unnamed.LicenseState;
import unnamed.LicenseStatus;

public abstract class LicenseAdapter implements LicenseStatus
{
  protected LicenseState source;

  public abstract boolean checkLicense();

  @Override
  public final String getTag()
  {
    LicType type;
    // Kind 6 or 7 with an expired license gives "SubscriptionExpired", and kind 1 gives
    // "Commercial". Kinds 0, 2, 4 and 5, and any other value, give "No license" whatever the
    // expiry.
    switch (getKind()) {
    case 3:
      type = LicType.Trial;
      break;
    case 1:
      type = LicType.Commercial;
      break;
    case 6:
    case 7:
      type = LicType.Subscription;
      break;
    case 0:
    case 2:
    case 4:
    case 5:
    default:
      type = LicType.Undefined;
    }
    if (type == LicType.Undefined)
    {
      return "No license";
    }

    // The label is the constant's name, so renaming Trial, Commercial or Subscription changes the
    // text returned.
    String tag = type.toString();
    return isExpired() ? tag + "Expired" : tag;
  }

  public enum LicType
  {
    Undefined, 
    Beta, 
    Testing, 
    Trial, 
    Commercial, 
    Subscription;
  }
}
