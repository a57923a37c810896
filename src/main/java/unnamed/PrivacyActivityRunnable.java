/*
 * Runnable that calls PrivacyProtectionActivity.performPendingAction on the stored activity when
 * run.
 */
package unnamed;

import com.evvania.privacyprotection.gui.PrivacyProtectionActivity;

public final class PrivacyActivityRunnable
  implements Runnable
{
  private PrivacyProtectionActivity activity;

  public PrivacyActivityRunnable(PrivacyProtectionActivity paramPrivacyProtectionActivity)
  {
    this.activity = paramPrivacyProtectionActivity;
  }

  @Override
  public final void run()
  {
    PrivacyProtectionActivity.performPendingAction(this.activity);
  }
}
