/*
 * Builds the general settings list (notification, sound and hint checkboxes plus rows that open
 * other screens) and reacts to taps on it. createLayout fills items and, for each tappable row,
 * records in positionActions an action code under that row's index. onItemAction2 looks the code
 * up and dispatches on it, either writing the checkbox state into the GeneralSettings section or
 * starting an activity. Every read and write of that section locks on GeneralSettings.class. A
 * session flag in KMSApplication links the removal row to onResume: the flag is cleared before
 * UninstallActivity starts, and if it is set when the screen resumes, onResume uninstalls this
 * package.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.gui.KMSMessageBox;
import com.evvania.gui.KMSSyncActivity;
import com.evvania.gui.ReportsActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.Vector;

public final class AdditionalSettingsFragment
  extends SettingsListFragment
{
  // Maps list positions to the action codes handled in onItemAction2
  private SparseIntArray positionActions;
  /**
   * Decides what action code 6 does: true starts a sync, false opens settings screen number 4.
   */
  private boolean syncEnabled;
  
  public AdditionalSettingsFragment(LayoutInflater paramLayoutInflater, Fragment paramFragment)
  {
    super(paramLayoutInflater, paramFragment);
  }
  
  @Override
  public final void onResume()
  {
    // The flag is cleared after the uninstall starts, so this runs once per setting of the flag
    // (the code entered in UninstallActivity).
    if (KMSApplication.isSessionFlagSet())
    {
      // The request uses the application's own package name, so it targets this app itself.
      DeviceInfo.uninstallPackage(this.app.getPackageName());
      KMSApplication.setSessionFlag(false);
    }
    onDataReady();
  }
  
  @Override
  protected final boolean checkStateAllowed()
  {
    return true;
  }
  
  @Override
  protected final View createLayout()
  {
    GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
    boolean bool1;
    boolean bool2;
    boolean bool3;
    // These three reads hold the same lock that onItemAction2 and toggleOption hold while setting
    // and saving, so a read never falls between a set and its save.
    synchronized (GeneralSettings.class)
    {
      bool1 = localGeneralSettings.isNotifications();
      bool2 = localGeneralSettings.isSounds();
      bool3 = localGeneralSettings.isHints();
    }
    // Both collections are rebuilt on every createLayout, so the keys recorded below match only
    // this items vector.
    this.positionActions = new SparseIntArray();
    this.items = new Vector(11);
    CaptionItem localCaptionItem = new CaptionItem(this.context.getString(R.string.str_additional_settings_caption));
    this.items.add(localCaptionItem);
    CheckBoxItem localCheckBoxItem1 = new CheckBoxItem(this.context.getString(R.string.str_additional_notifications_enabled_title), this.context.getString(R.string.str_additional_notifications_enabled_subtitle), bool1);
    this.items.add(localCheckBoxItem1);
    // size() - 1 is the index of the row just added. The caption is 0, so this checkbox is 1 and
    // maps to code 1. The full table is rows 1..5 to codes 1..5, row 6 to 8, row 8 to 9 and row 9
    // to 10. Captions get no entry, and inserting a row shifts the later keys with it.
    this.positionActions.append(this.items.size() - 1, 1);
    CheckBoxItem localCheckBoxItem2 = new CheckBoxItem(this.context.getString(R.string.str_additional_sound_enabled_title), this.context.getString(R.string.str_additional_sound_enabled_subtitle), bool2);
    this.items.add(localCheckBoxItem2);
    this.positionActions.append(this.items.size() - 1, 2);
    CheckBoxItem localCheckBoxItem3 = new CheckBoxItem(this.context.getString(R.string.str_additional_hints_enabled_title), this.context.getString(R.string.str_additional_hints_enabled_subtitle), bool3);
    this.items.add(localCheckBoxItem3);
    this.positionActions.append(this.items.size() - 1, 3);
    ActionItem2 localActionItem1 = new ActionItem2(this.context.getString(R.string.str_additional_widget_title), this.context.getString(R.string.str_additional_widget_subtitle));
    this.items.add(localActionItem1);
    this.positionActions.append(this.items.size() - 1, 4);
    ActionItem2 localActionItem2 = new ActionItem2(this.context.getString(R.string.str_additional_change_secret_code_title), null);
    this.items.add(localActionItem2);
    this.positionActions.append(this.items.size() - 1, 5);
    ActionItem2 localActionItem3 = new ActionItem2(this.context.getString(R.string.str_additional_remove_app_title), null);
    this.items.add(localActionItem3);
    this.positionActions.append(this.items.size() - 1, 8);
    CaptionItem localCaptionItem2 = new CaptionItem(this.context.getString(R.string.str_additional_information_caption));
    this.items.add(localCaptionItem2);
    ActionItem2 localActionItem4 = new ActionItem2(this.context.getString(R.string.str_additional_reports_title), null);
    this.items.add(localActionItem4);
    this.positionActions.append(this.items.size() - 1, 9);
    ActionItem2 localActionItem5 = new ActionItem2(this.context.getString(R.string.str_additional_about_title), null, true);
    this.items.add(localActionItem5);
    this.positionActions.append(this.items.size() - 1, 10);
    View localView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
    bindList(localView, this.items);
    return localView;
  }
  
  @Override
  protected final void onItemAction2(int paramInt)
  {
    // Caption rows 0 and 7 have no entry, so they reach the default branch and do nothing.
    switch (getActionForPosition(paramInt))
    {
    case 1: 
      // Code 1 is the notifications checkbox; toggleOption also shows or hides the status bar
      // notification.
      toggleOption(paramInt);
      break;
    case 2: 
    {
      GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
      // The checkbox state after the tap is read before taking the lock, then set and saved inside
      // it.
      boolean bool = isItemChecked(paramInt);
      synchronized (GeneralSettings.class)
      {
        localGeneralSettings.setSounds(bool);
        localGeneralSettings.save();
      }
      break;
    }
    case 3: 
    {
      GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
      boolean bool = isItemChecked(paramInt);
      synchronized (GeneralSettings.class)
      {
        localGeneralSettings.setHints(bool);
        localGeneralSettings.save();
      }
      // The hint choice is tracked only after it has been saved.
      DefaultActionHandler.trackNotificationHint(bool);
      break;
    }
    case 4: 
    {
      Intent localIntent = new Intent(this.context, SettingsMainActivity.class);
      // Code 4 opens the main settings activity at screen number 5. Codes 6 and 7 open it the same
      // way at numbers 4 and 17.
      localIntent.putExtra("com.dorrarex.kts.gui.settings.number", 5);
      this.context.startActivity(localIntent);
      break;
    }
    case 5: 
      openEnterCode();
      break;
    case 6: 
      if (this.syncEnabled)
      {
        startSync();
        break;
      }
      openDetailSettings();
      break;
    case 7: 
    {
      Intent localIntent = new Intent(this.context, SettingsMainActivity.class);
      localIntent.putExtra("com.dorrarex.kts.gui.settings.number", 17);
      this.context.startActivity(localIntent);
      break;
    }
    case 8: 
    {
      Intent localIntent1 = new Intent(this.context, UninstallActivity.class);
      // The flag is cleared before UninstallActivity starts, so a value left from earlier cannot
      // make the next onResume uninstall. Only a set made after this point does.
      KMSApplication.setSessionFlag(false);
      localIntent1.addFlags(8388608);
      localIntent1.putExtra("com.evvania.UninstallActivity.launchedFromAd", true);
      this.context.startActivity(localIntent1);
      break;
    }
    case 9: 
    {
      Intent localIntent3 = new Intent(this.context, ReportsActivity.class);
      this.context.startActivity(localIntent3);
      break;
    }
    case 10: 
    {
      Intent localIntent6 = new Intent(this.context, AboutActivity.class);
      this.context.startActivity(localIntent6);
      break;
    }
    default: 
      break;
    }
  }
  
  private void openDetailSettings()
  {
    Intent localIntent = new Intent(this.context, SettingsMainActivity.class);
    localIntent.putExtra("com.dorrarex.kts.gui.settings.number", 4);
    this.context.startActivity(localIntent);
  }
  
  private void startSync()
  {
    // Results 0 and 1 open KMSSyncActivity, -2 opens a message box, and any other result shows
    // nothing.
    int i = this.app.runBackgroundOperation(true);
    if (i != 1 && i != 0)
    {
      // -2: a synchronization is already running
      if (i == -2)
      {
        Intent localIntent = new Intent(this.context, KMSMessageBox.class);
        // The caption, header and body are passed as string resource ids, not as text.
        localIntent.putExtra("com.evvania.gui.KMSMessageBox.caption", R.string.str_aksync_already_run_caption);
        localIntent.putExtra("com.evvania.gui.KMSMessageBox.header", R.string.str_aksync_already_run_text_header);
        localIntent.putExtra("com.evvania.gui.KMSMessageBox.body", R.string.str_aksync_already_run_text_body);
        this.context.startActivity(localIntent);
      }
    }
    else
    {
      Intent localIntent = new Intent(this.context, KMSSyncActivity.class);
      this.context.startActivity(localIntent);
    }
  }
  
  private int getActionForPosition(int paramInt)
  {
    // SparseIntArray.get without a default returns 0 for a missing key, and onItemAction2 has no
    // case for 0.
    return this.positionActions.get(paramInt);
  }
  
  @Override
  public final void onStop()
  {
    // Leaving the screen clears the flag, so a later onResume starts no uninstall unless a code
    // is entered in between.
    KMSApplication.setSessionFlag(false);
  }
  
  private void toggleOption(int paramInt)
  {
    // Saves the notifications checkbox under the shared lock, then shows the notification when it
    // is checked or hides it when it is not, and tracks the new value.
    GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
    boolean bool = isItemChecked(paramInt);
    synchronized (GeneralSettings.class)
    {
      localGeneralSettings.setNotifications(bool);
      localGeneralSettings.save();
    }
    if (bool) {
      NotificationHelper.showNotification(false);
    } else {
      NotificationHelper.hideNotification();
    }
    DefaultActionHandler.trackStatusBarNotification(bool);
  }
  
  private void openEnterCode()
  {
    Intent localIntent = new Intent(this.context, KMSEnterCodeActivity.class);
    localIntent.putExtra("com.evvania.gui.entercodemode", 4);
    this.context.startActivity(localIntent);
  }
  
  @Override
  public final int getHelpId()
  {
    return R.raw.kms_additional;
  }
  
  @Override
  protected final String getCaption()
  {
    return this.context.getString(R.string.str_additional_settings_title);
  }
  
  @Override
  public final Dialog createDialog(int paramInt)
  {
    // No dialogs are defined for this screen, so every id yields null.
    return null;
  }
  
  @Override
  public final int getLayoutId()
  {
    return 15;
  }
}
