/*
 * Keeps static, shared license status on top of the inherited license calls. initialize loads the
 * library and caches whether a usable key exists, the license state and the type of the first key.
 * installLicense and replaceLicense change keys, save the subscription settings and refresh those
 * caches. updateStatus turns the days left into a warning level, a near-expiry flag and a minutes
 * value for the getters. isFeatureAllowed maps a feature code and the cached state to a yes or no,
 * and returns false until initialize has run or after release.
 */
package unnamed;

import com.norsavia.license.License;
import com.norsavia.license.LicenseException;

import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LicenseManager extends License
{

  /**
   * Set by initialize and cleared by release; isFeatureAllowed refuses every feature while it is
   * false.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  private static boolean licensed = false;
  /**
   * Last value read from getLicenseState; 0 blocks every feature in isFeatureAllowed.
   */
  private static AtomicInteger licenseState = new AtomicInteger(0);
  /**
   * Type of the key at index 0; the value 5 is what unlocks feature 1 at state 2.
   */
  private static AtomicInteger keyLicenseType = new AtomicInteger(0);

  private static AtomicBoolean nearExpiry = new AtomicBoolean(false);
  /**
   * Set by updateStatus, and set to -1 when the days left reach 0 or on release.
   */
  private static int minutesLeft = 0;
  /**
   * Ranges from 1, the final warning at 0 days left, to 5, which means no warning.
   */
  private static AtomicInteger warningLevel = new AtomicInteger(5);
  
  public static int getLicenseDaysLeft()
  {
    // Day count reported by the library, used below to clamp the count computed from the expire
    // date.
    int sdkDays = getLicenseValidityDaysLeft();
    int days;
	GregorianCalendar today = new GregorianCalendar();
    GregorianCalendar expiration = new GregorianCalendar();
    GregorianCalendar installationDate = new GregorianCalendar();
    
    try
    {
      long exp = getLicenseExpireDate();
      // The library reports times in seconds, so they are scaled to milliseconds for the calendar.
      expiration.setTimeInMillis(exp * 1000);
      long install = getLicenseInstallDate();
      installationDate.setTimeInMillis(install*1000);
    }
    catch (LicenseException e)
    {
      e.printStackTrace();
    }
    
    if (expiration.getTimeInMillis() < today.getTimeInMillis()) {
      days = 0;
    } 
    else {
      
      // Rounds the remaining milliseconds up to whole days; for example 1.5 days (129,600,000 ms)
      // leaves a remainder, so 1 becomes 2.
      long timeDiff = expiration.getTimeInMillis() - today.getTimeInMillis();
      int modulo = (int)(timeDiff % (1000*60*60*24));
      days = (int)(timeDiff / (1000*60*60*24));
      if (modulo != 0) {
        days++;
      }
      
      
      // Once the install date is reached, the smaller of the two counts wins; with an install date
      // in the future, the larger one wins.
      if (installationDate.getTimeInMillis() <= today.getTimeInMillis()) {
        if (days >= sdkDays) {              
          days = sdkDays;
        } 
        
      } 
      else if (installationDate.getTimeInMillis() > today.getTimeInMillis()) {        
        if (days <= sdkDays) {              
          days = sdkDays;
        }
      }
    }
    return days;
  }

  
  private static boolean refreshLicenseState() {
    boolean success = false;
    try {
      int state = getLicenseState();
      licenseState.set( state );
      // The key type is read only when the state is nonzero or at least one key is held, and
      // success requires a nonzero type.
      if (state != 0 || getNumberOfKeys() > 0) {
        int keyType = getKeyLicenseType(0);
        keyLicenseType.set( keyType );
        success = (keyType != 0);
      }
    }
    catch (LicenseException e)
    {
      e.printStackTrace();
    }
    return success;
  }

  
  private static void applySettings(boolean installOnAdd) {
    
    // Section 6 of the registry is cast to GeneralSettings; the lock on the class keeps the update
    // and the save together.
    GeneralSettings gs = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
    synchronized(GeneralSettings.class) {
      gs.setSubscriptionKey(installOnAdd);
      if (installOnAdd == true) {
        
        // A notification value of 3 is stored only when the key is added on install.
        gs.setSubscrNotification(3);
      }
      gs.save();
    }
  }

  public static void replaceLicense(byte[] lic, boolean installOnAdd) {
    boolean success;
    success = doReplaceLicense(lic, installOnAdd);
    if (success) {
      // Warning status is recomputed only when the replace reports success, so the new expiry is
      // reflected in the getters.
      updateStatus();
    }
  }

  private static boolean doReplaceLicense(byte[] lic, boolean installOnAdd) {
    boolean success = true;
    replaceLicenseFromBuffer( lic, lic.length );

    applySettings(installOnAdd);

    licensed = refreshLicenseState();
    return success;
  }

  public static void installLicense(byte[] lic, boolean installOnAdd) {
    boolean success;
    success = doInstallLicense(lic, true);
  }

  private static boolean doInstallLicense(byte[] lic, boolean installOnAdd) {
    boolean success = true;
    // With two keys already held, the key at index 0 is removed before the new one is installed.
    if (getNumberOfKeys() == 2) {
      removeLicense(0);
    }
    installLicenseFromBuffer( lic, lic.length );

    applySettings(installOnAdd);

    licensed = refreshLicenseState();
    return success;
  }

  public static void initialize() {
    // A return of -1 from init is reported as an OutOfMemoryError, so the caches below are not
    // filled.
    if( init(0) == -1 ) {
      throw new OutOfMemoryError();
    }
    licensed = refreshLicenseState();
    // Set before updateStatus, so isFeatureAllowed can pass once this method returns.
    initialized.set(true);
    updateStatus();
  }

  public static void release() {
    initialized.set(false);
    
    licensed = false;
    nearExpiry.set(false);
    // Matches the expired value used by updateStatus, so callers see no time left after release.
    minutesLeft = -1;
    License.a();
    free();
  }

  public static void removeKey(int number) throws LicenseException {
    try
    {
      removeLicense(0);
      // The licensed flag is cleared only when no keys remain; with keys left it keeps its last
      // value.
      if (getNumberOfKeys() == 0) {
        
        licensed = false;
      }
    }
    catch (LicenseException e)
    {
      e.printStackTrace();
      // The exception is printed and then rethrown to the caller.
      throw e;
    }
  }

  
  public static boolean isLicensed() {
    return licensed;
  }

  
  public static boolean isNearExpiry() {
    return nearExpiry.get();
  }

  
  public static boolean isFinalWarning() {
    // True only after updateStatus has seen 0 days left.
    return warningLevel.get() == 1;
  }

  public static int getMinutesLeft() {
    return minutesLeft;
  }

  public static void updateStatus()
  {
    int days = getLicenseDaysLeft();

    // Cleared first so that only one of the branches below can set it again.
    nearExpiry.set(false);
    
    minutesLeft = days;
    
    if (days == 0) {
      nearExpiry.set(true);
      warningLevel.set(1);
      minutesLeft = -1;
    }
    
    else if (days == 1) {
      nearExpiry.set(true);
      warningLevel.set(2);
      minutesLeft = 1440;
    }
    else if (days<=3) {
      nearExpiry.set(true);
      warningLevel.set(3);
      // For 2 or 3 days the minutes cover the days beyond the first, for example 3 days gives
      // 1440*2 = 2880.
      minutesLeft = 1440*(days-1);
    }
    else if (days<=7) {
      nearExpiry.set(true);
      warningLevel.set(4);
      // For 4 to 7 days, three days are subtracted, for example 5 days gives 1440*2 = 2880 at
      // level 4.
      minutesLeft = 1440*(days-3);
    }
    // Reached for more than 7 days, for example 10 days gives level 5 and 1440*3 = 4320 minutes.
    if (!nearExpiry.get()) {
      warningLevel.set(5);
      minutesLeft = 1440*(days-7);
    }
  }

  
  public static boolean isFeatureAllowed(int props) {
    boolean allowed = false;
    if (initialized.get()) {
      int state = licenseState.get();
      // State 0 refuses every feature; for the other states each feature code below lists the
      // states that pass.
      if (state == 0) {
        allowed = false;
      }
      else {
        switch (props) {
          case 1:
            switch (state) {
              case 2:
                // Feature 1 at state 2 also needs the cached key type to be 5; at state 3 it is
                // always allowed.
                allowed = keyLicenseType.get() == 5;
                break;
              case 3:
                allowed = true;
                break;
            }
            break;
          case 2:
          // Every code grouped with state 3 alone needs state 3; codes grouped with states 2 and 3
          // accept either.
          case 3:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 4:
          case 5:
          case 6:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 7:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 8:
          case 9:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 10:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 11:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 12:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 13:
          case 14:
          case 15:
          case 16:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 17:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 18:
            // allowed for any non-zero license state
            allowed = true;
            break;
          case 19:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 20:
            // allowed for any non-zero license state
            allowed = true;
            break;
          case 21:
          case 22:
          case 23:
          case 24:
          case 25:
          case 26:
          case 27:
          case 28:
          case 29:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 30:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 31:
          case 32:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
          case 34:
            switch (state) {
              case 2:
              case 3:
                allowed = true;
                break;
            }
            break;
          case 35:
            switch (state) {
              case 3:
                allowed = true;
                break;
            }
            break;
        }
      }
    }
    // Codes missing from the switch, such as 33 or any above 35, and states other than 2 or 3 for
    // most codes, leave the result false.
    return allowed;
  }

}
