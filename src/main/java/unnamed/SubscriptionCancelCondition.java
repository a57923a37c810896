/*
 * Condition passed to the cancel-subscription row: it is met when the subscription is on and no
 * SMS is awaited, the same test onDataReady uses to enable that row.
 */
package unnamed;

final class SubscriptionCancelCondition
  implements Condition
{
  SubscriptionCancelCondition(SubscriptionSettingsFragment paramSubscriptionSettingsFragment) {}
  
  @Override
  public final boolean isMet()
  {
    GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
    boolean bool2 = localGeneralSettings.isSubscrOn();
    boolean bool3 = localGeneralSettings.isSubscrSmsWaiting();
    return bool2 && !bool3;
  }
}
