/*
 * Handles the confirm button of the cancel-subscription dialog. It refreshes the feature flags,
 * then disables the cancel row at index 2 and replaces its subtitle with the not-activated text.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class CancelSubscriptionClickListener
  implements DialogInterface.OnClickListener
{
  private SubscriptionSettingsFragment owner;
  
  CancelSubscriptionClickListener(SubscriptionSettingsFragment paramSubscriptionSettingsFragment)
  {
    this.owner = paramSubscriptionSettingsFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.app.getFeatureFlags().refresh();
    this.owner.setItemFlag(2, false);
    String str = this.owner.context.getString(R.string.str_subscr_cancel_subscription_not_activated_subtitle);
    this.owner.setItemText(2, str);
  }
}
