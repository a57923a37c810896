/*
 * Shows the anti-spam settings as three rows with no captions, so list positions equal row
 * indexes. Row 0 opens the mode dialog, and rows 1 and 2 are checkboxes saved as component values
 * 0 and 1. Component value 2 holds the mode as an index into R.array.antispam_modes; it sets both
 * the mode row's subtitle and the dialog's preselected entry. Which checkbox rows are enabled
 * depends on the license first and then on the mode through setModeFlags, which
 * AntispamModeClickListener also calls after a new choice.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class AntispamSettingsFragment
  extends SettingsListFragment
{
  public AntispamSettingsFragment(LayoutInflater paramLayoutInflater, Fragment paramFragment)
  {
    super(paramLayoutInflater, paramFragment);
  }
  
  @Override
  protected final View createLayout()
  {
    SettingsRegistry.getInstance().getSection(1);
    AntiSpamComponent localAntiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
    Context localContext1 = this.context;
    int i = R.string.str_antispam_mode_subtitle;
    String str1 = localContext1.getString(i);
    Resources localResources1 = this.context.getResources();
    int j = R.array.antispam_modes;
    // getValue(2) must be a valid index into antispam_modes, or this lookup throws.
    String str2 = localResources1.getStringArray(j)[((Integer)localAntiSpamComponent.getValue(2)).intValue()];
    String str3 = String.format(str1, str2);
    this.items = new Vector(3);
    ActionItem2 localActionItem2 = new ActionItem2(this.context.getString(R.string.str_antispam_mode_title), str3, true);
    this.items.add(localActionItem2);
    CheckBoxItem localCheckBoxItem1 = new CheckBoxItem(this.context.getString(R.string.str_antispam_allow_contacts_title), this.context.getString(R.string.str_antispam_allow_contacts_subtitle), ((Boolean)localAntiSpamComponent.getValue(0)).booleanValue());
    this.items.add(localCheckBoxItem1);
    CheckBoxItem localCheckBoxItem2 = new CheckBoxItem(this.context.getString(R.string.str_antispam_block_non_numeric_title), this.context.getString(R.string.str_antispam_block_non_numeric_subtitle), ((Boolean)localAntiSpamComponent.getValue(1)).booleanValue());
    this.items.add(localCheckBoxItem2);
    // The stored mode decides which checkboxes start out enabled.
    updateItemStates(((Integer)localAntiSpamComponent.getValue(2)).intValue());
    showDialogFor(R.array.hint_as_settings);
    View localView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
    bindList(localView, this.items);
    return localView;
  }
  
  private void updateItemStates(int paramInt)
  {
    // Without the anti-spam feature in the license every item is disabled
    if (!this.app.getFeatureFlags().getLicense().hasFeature(13))
    {
      setItemFlag(0, false);
      setItemFlag(1, false);
      setItemFlag(2, false);
    }
    else
    {
      // With the license, only rows 1 and 2 change; row 0 keeps its flag.
      setModeFlags(paramInt);
    }
  }
  
  @Override
  protected final void onItemAction2(int paramInt)
  {
    AntiSpamComponent localAntiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
    switch (paramInt)
    {
    case 0: 
      showDialog(0);
      break;
    case 1: 
      // isItemChecked gives the state after the tap, and it is saved right away.
      localAntiSpamComponent.setValue(0, isItemChecked(paramInt));
      localAntiSpamComponent.save();
      break;
    case 2: 
      localAntiSpamComponent.setValue(1, isItemChecked(paramInt));
      localAntiSpamComponent.save();
      break;
    default: 
      break;
    }
  }
  
  @Override
  public final int getHelpId()
  {
    return R.raw.kms_assettings;
  }
  
  @Override
  public final Dialog createDialog(int paramInt)
  {
    ThemedAlertDialog localDialog;
    switch (paramInt)
    {
    case 0: 
      AntispamModeClickListener localListener = new AntispamModeClickListener(this);
      AntiSpamComponent localAntiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
      // The same listener handles list taps and the cancel button. It ignores the negative which
      // values that buttons send, so cancel changes no setting.
      localDialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_antispam_mode_dialog_title).setSingleChoiceItems(R.array.antispam_modes, ((Integer)localAntiSpamComponent.getValue(2)).intValue(), localListener).setNegativeButton(R.string.str_antispam_mode_dialog_cancel, localListener).create();
      break;
    default: 
      localDialog = null;
      break;
    }
    return localDialog;
  }
  
  /**
   * Mode 1 enables only row 2, mode 2 only row 1, and mode 3 both. Mode 0, or any other value,
   * enables neither.
   */
  protected final void setModeFlags(int paramInt)
  {
    boolean bool1 = false;
    boolean bool2;
    switch (paramInt)
    {
    case 1: 
      bool2 = true;
      break;
    case 2: 
      bool2 = false;
      bool1 = true;
      break;
    case 3: 
      bool1 = true;
      bool2 = true;
      break;
    default: 
      bool2 = false;
      break;
    }
    setItemFlag(2, bool2);
    setItemFlag(1, bool1);
  }
  
  @Override
  protected final String getCaption()
  {
    return this.context.getString(R.string.str_antispam_settings_title);
  }
  
  @Override
  public final int getLayoutId()
  {
    return 17;
  }
}
