/*
 * Acquires a wake lock when constructed and drops it through release or through onChanged(true).
 * release also unregisters this object as a protection listener.
 */
package unnamed;

import android.os.PowerManager;

import com.evvania.kmsshared.KMSApplication;

/**
 * Holds a partial wake lock until {@link #release()} is called or the observed state changes.
 */
public final class WakeLockHolder implements WakeLockObserver
{
   private PowerManager.WakeLock wakeLock;

   public WakeLockHolder()
  {
   	this.wakeLock = null;
    this.wakeLock = ((PowerManager)KMSApplication.sAppContext.getSystemService("power")).newWakeLock(1, "KMS_PPWakeLock");
	try{this.wakeLock.acquire();
      // Reference counting is turned off after acquiring, so a single release frees the lock.
      this.wakeLock.setReferenceCounted(false);
      }catch (Exception localException) {localException.printStackTrace();}
    }

  public final void release()
  {
    if (this.wakeLock != null)
    {
      ((KMSApplication)KMSApplication.sAppContext).unregisterProtectionListener(this);
      try
      {this.wakeLock.release();}
      catch (Exception localException) {localException.printStackTrace();}
      // Clearing the field makes later release calls, including those from onChanged, do nothing.
      this.wakeLock = null;
    }
   }

  @Override
  public final void onChanged(boolean changed)
   {
     if (changed)
       release();
   }
 }
