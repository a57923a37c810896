/*
 * Condition passed to the cloud check toggle: it is met only while the monitor settings report a
 * mode other than 0.
 */
package unnamed;

final class CloudCheckCondition
  implements Condition
{
  CloudCheckCondition(AntivirusSettingsFragment paramAntivirusSettingsFragment) {}
  
  @Override
  public final boolean isMet()
  {
    return ((MonitorSettings)SettingsRegistry.getInstance().getSection(5)).getMode() != 0;
  }
}
