/*
 * Shows antivirus options: a protection-level row, a cloud check toggle, a riskware checkbox and
 * four rows that open other settings screens, placed around captions at 0 and 4. Row enablement
 * comes first from the protection level, then from license features, which only turn rows off. As
 * a ProtectionModeListener it disables the protection row while a level change loads. In
 * onModeChanged it updates tracking, the cloud check, the dependent rows, the notification and the
 * widget. AntivirusSettings value 9 is the cloud check, value 10 keeps its state while protection
 * is off, and value 11 is riskware.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;

import java.util.Vector;

public final class AntivirusSettingsFragment
  extends SettingsListFragment
  implements ProtectionModeListener
{
  /**
   * Rows of this screen in display order; onModeChanged reads row 1 from it.
   */
  private Vector protectionItems;
  
  public AntivirusSettingsFragment(LayoutInflater paramLayoutInflater, Fragment paramFragment)
  {
    super(paramLayoutInflater, paramFragment);
  }
  
  @Override
  public final Dialog createDialog(int paramInt)
  {
    Dialog localDialog;
    switch (paramInt)
    {
    case 3001: 
      // Dialog 3001 comes from DialogFactory, with this fragment passed as its listener.
      localDialog = DialogFactory.createOptionDialog(this.fragment.getActivity(), this);
      break;
    default: 
      localDialog = null;
      break;
    }
    return localDialog;
  }
  
  @Override
  protected final String getCaption()
  {
    return this.context.getString(R.string.str_av_additional_title);
  }
  
  @Override
  protected final String decorateTitle(int paramInt, String paramString)
  {
    String str;
    switch (paramInt)
    {
    case 1: 
      // The subtitles array runs in reverse order of the level: level 2 picks entry 0 and level 0
      // picks entry 2. A level outside 0..2 gives an out-of-range index.
      int i = 2 - DeviceInfo.getProtectionLevel();
      str = this.context.getResources().getStringArray(R.array.av_additional_protection_mode_subtitles)[i];
      break;
    case 2: 
      // For row 2 the passed text is ignored and the subtitle follows saved value 9, so callers
      // may pass null or an empty string.
      str = ((Boolean)((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).getValue(9)).booleanValue() ? this.context.getString(R.string.str_av_additional_cloud_check_subtitle_on) : this.context.getString(R.string.str_av_additional_cloud_check_subtitle_off);
      break;
    default: 
      str = paramString;
      break;
    }
    return str;
  }
  
  @Override
  protected final View createLayout()
  {
    AntivirusSettings localAntivirusSettings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
    boolean bool2 = ((Boolean)localAntivirusSettings.getValue(9)).booleanValue();
    boolean bool3 = ((Boolean)localAntivirusSettings.getValue(11)).booleanValue();
    DeviceInfo.getProtectionLevel();
    this.protectionItems = new Vector();
    CloudCheckCondition localCloudCheckCondition = new CloudCheckCondition(this);
    this.protectionItems.add(new CaptionItem(this.context.getString(R.string.str_av_additional_protection_title)));
    this.protectionItems.add(new ActionItem2(this.context.getString(R.string.str_av_additional_permanent_protection_title), decorateTitle(1, ""), true, null, this.context.getString(R.string.str_av_additional_protection_hint)).setAction(DefaultActionHandler$Action.ACTION_AV_CHANGE_PROTECTION_LEVEL));
    // Two drawables are given for the toggle's two states, and CloudCheckCondition is passed as
    // its condition.
    this.protectionItems.add(new ImageToggleItem(this.context.getString(R.string.str_av_additional_cloud_check_title), decorateTitle(2, this.context.getString(R.string.str_av_additional_cloud_check_subtitle_on)), bool2, new int[] { R.drawable.kts_ksn_connect, R.drawable.kts_ksn_disconnect }, R.string.str_av_additional_cloud_check_hint, localCloudCheckCondition));
    this.protectionItems.add(new CheckBoxItem(this.context.getString(R.string.str_av_additional_check_riskware_title), this.context.getString(R.string.str_av_additional_check_riskware_subtitle), bool3));
    this.protectionItems.add(new CaptionItem(this.context.getString(R.string.str_av_additional_work_params_caption)));
    this.protectionItems.add(new ActionItem2(this.context.getString(R.string.str_av_additional_protection_params_title), null, false));
    this.protectionItems.add(new ActionItem2(this.context.getString(R.string.str_av_additional_scan_params_title), null, false));
    this.protectionItems.add(new ActionItem2(this.context.getString(R.string.str_av_additional_update_params_title), null, false));
    this.protectionItems.add(new ActionItem2(this.context.getString(R.string.settings_detail_av_low_res_quarantine), null, false));
    View localView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
    bindList(localView, this.protectionItems);
    int i = DeviceInfo.getProtectionLevel();
    // Row 5 is enabled only at level 2, and the cloud toggle whenever the level is not 0.
    // applyLicenseFeatures runs after this, so a missing feature overrides these flags.
    setItemFlag(5, i == 2);
    setItemFlag(2, i != 0);
    applyLicenseFeatures();
    showDialogFor(R.array.hint_av_settings);
    return localView;
  }
  
  /**
   * Only disables rows: feature 14 gates rows 1 and 5, feature 15 gates row 6, and feature 2 gates
   * row 7 and the cloud check. Without feature 2 the cloud check is also shown off and unchecked,
   * but saved value 9 is left unchanged.
   */
  private void applyLicenseFeatures()
  {
    LicenseStatus localLicenseStatus = this.app.getFeatureFlags().getLicense();
    if (!localLicenseStatus.hasFeature(14))
    {
      setItemFlag(1, false);
      setItemFlag(5, false);
    }
    if (!localLicenseStatus.hasFeature(15)) {
      setItemFlag(6, false);
    }
    if (!localLicenseStatus.hasFeature(2))
    {
      setItemFlag(7, false);
      setItemFlag(2, false);
      setItemText(2, this.context.getString(R.string.str_av_additional_cloud_check_subtitle_off));
      setItemChecked(2, false);
    }
  }
  
  @Override
  public final void onLoadingStarted()
  {
    setItemFlag(1, false);
  }
  
  @Override
  public final void onModeChanged(int paramInt)
  {
    setItemFlag(1, true);
    // True when the protection row's alert state differs from whether the new mode is 0. For
    // example, alert shown with mode 2 gives true, and alert shown with mode 0 gives false. The
    // level is tracked, and the saved cloud state restored, only when it is true.
    boolean bool2 = ((ActionItem2)this.protectionItems.elementAt(1)).isAlertShown() ^ paramInt == 0;
    if (bool2) {
      DefaultActionHandler.trackAntivirusProtectionLevel(paramInt);
    }
    setItemFlag(5, paramInt == 2);
    if (this.app.getFeatureFlags().getLicense().hasFeature(2)) {
      applyCloudCheck(paramInt != 0, bool2);
    }
    // decorateTitle ignores the text for row 2, so passing null has no effect on the subtitle.
    setItemText(2, decorateTitle(2, null));
    NotificationHelper.refreshNotification();
    setItemText(1, decorateTitle(1, this.context.getString(R.string.str_av_additional_permanent_protection_subtitle)));
    setItemSwitch(1, paramInt == 0);
    WidgetUpdater.updateWidget(this.fragment.getActivity());
  }
  
  /**
   * Switching protection off saves the current checkbox into value 10 before forcing value 9 and
   * the checkbox off; in the reverse order value 10 would always record false. Switching it on
   * copies value 10 back into value 9 and the checkbox, but only when paramBoolean2 is true. In
   * both cases row 2 ends up enabled exactly when protection is on.
   */
  private void applyCloudCheck(boolean paramBoolean1, boolean paramBoolean2)
  {
    AntivirusSettings localAntivirusSettings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
    if (paramBoolean1)
    {
      // Restore the cloud check state saved when protection was switched off
      boolean bool1 = ((Boolean)localAntivirusSettings.getValue(10)).booleanValue();
      if (paramBoolean2)
      {
        setItemChecked(2, bool1);
        localAntivirusSettings.setValue(9, bool1);
        localAntivirusSettings.save();
      }
    }
    else
    {
      localAntivirusSettings.setValue(10, isItemChecked(2));
      localAntivirusSettings.setValue(9, false);
      localAntivirusSettings.save();
      setItemChecked(2, false);
    }
    setItemFlag(2, paramBoolean1);
    setItemText(2, decorateTitle(2, ""));
  }
  
  @Override
  public final void onItemAction2(int paramInt)
  {
    switch (paramInt)
    {
    case 2: 
    {
      // The state after the tap is saved, then the subtitle and checkbox are refreshed to match
      // it.
      boolean bool1 = isItemChecked(paramInt);
      AntivirusSettings localAntivirusSettings1 = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
      localAntivirusSettings1.setValue(9, bool1);
      localAntivirusSettings1.save();
      setItemText(paramInt, decorateTitle(paramInt, ""));
      setItemChecked(paramInt, bool1);
      DefaultActionHandler.trackAntivirusCloudScan(bool1);
      break;
    }
    case 3: 
    {
      boolean bool2 = isItemChecked(paramInt);
      AntivirusSettings localAntivirusSettings2 = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
      localAntivirusSettings2.setValue(11, bool2);
      localAntivirusSettings2.save();
      int i = ((MonitorSettings)SettingsRegistry.getInstance().getSection(5)).getScanModeFlags();
      // With riskware off, bit 0x800 is added to the monitor's current scan flags; with it on, the
      // flags pass unchanged. For example, flags 0x1 become 0x801 when the box is unchecked.
      AntivirusController.controlMonitor(0, !bool2 ? i | 0x800 : i);
      DefaultActionHandler.trackAntivirusRiskWare(bool2);
      break;
    }
    case 5: 
    {
      Intent localIntent1 = new Intent(this.context, SettingsMainActivity.class);
      // Rows 5 to 8 each open the main settings activity at a screen number: 12, 15, 6 and 16.
      localIntent1.putExtra("com.dorrarex.kts.gui.settings.number", 12);
      this.context.startActivity(localIntent1);
      break;
    }
    case 6: 
    {
      Intent localIntent3 = new Intent(this.context, SettingsMainActivity.class);
      localIntent3.putExtra("com.dorrarex.kts.gui.settings.number", 15);
      this.context.startActivity(localIntent3);
      break;
    }
    case 7: 
    {
      Intent localIntent5 = new Intent(this.context, SettingsMainActivity.class);
      localIntent5.putExtra("com.dorrarex.kts.gui.settings.number", 6);
      this.context.startActivity(localIntent5);
      break;
    }
    case 8: 
    {
      Intent localIntent7 = new Intent(this.context, SettingsMainActivity.class);
      localIntent7.putExtra("com.dorrarex.kts.gui.settings.number", 16);
      this.context.startActivity(localIntent7);
      break;
    }
    default: 
      break;
    }
  }
  
  @Override
  public final int getHelpId()
  {
    return R.raw.kms_avother;
  }
  
  @Override
  public final int getLayoutId()
  {
    return -1;
  }
}
