/*
 * Handles a choice in the anti-spam mode dialog of AntispamSettingsFragment. It stores the picked
 * index as the mode and stamps the time for nonzero modes, then saves. After that it refreshes the
 * mode row's subtitle, closes the dialog, and updates contact blocking and the dependent rows.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.kmsshared.DefaultActionHandler;

import java.util.Date;

final class AntispamModeClickListener
  implements DialogInterface.OnClickListener
{
  private AntispamSettingsFragment owner;
  
  AntispamModeClickListener(AntispamSettingsFragment paramAntispamSettingsFragment)
  {
    this.owner = paramAntispamSettingsFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AntiSpamComponent localAntiSpamComponent = (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);
    // Negative values come from the dialog buttons, not from the mode list
    if (paramInt >= 0)
    {
      localAntiSpamComponent.setValue(2, paramInt);
      if (paramInt > 0)
      {
        localAntiSpamComponent.setValue(3, new Date().getTime());
      }
      localAntiSpamComponent.save();
      // The subtitle comes from the saved mode, which indexes the same array the dialog lists.
      String str3 = this.owner.context.getResources().getStringArray(R.array.antispam_modes)[((Integer)localAntiSpamComponent.getValue(2)).intValue()];
      String str1 = String.format(this.owner.context.getString(R.string.str_antispam_mode_subtitle), str3);
      this.owner.setItemText(0, str1);
      paramDialogInterface.dismiss();
      // Blocking is on when either of the two low bits is set. Modes 1, 2 and 3 turn it on, and
      // mode 0 turns it off.
      boolean bool1 = (paramInt & 0x3) != 0;
      ContactsBlocker.setBlocking(this.owner.fragment.getActivity(), bool1);
      DefaultActionHandler.trackAntiSpamFilterMode(paramInt);
      this.owner.setModeFlags(paramInt);
    }
  }
}
