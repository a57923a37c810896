/*
 * Handles a three-item action list for the selected phone entry in PPContactsActivity. Item 0
 * opens dialog 6, item 1 removes that phone from the contacts and notifies the activity, item 2
 * opens dialog 5, and any other value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class PhoneActionClickListener
  implements DialogInterface.OnClickListener
{
  private PPContactsActivity nPPContactsActivity;

  public PhoneActionClickListener(PPContactsActivity paramPPContactsActivity)
  {
    this(paramPPContactsActivity, (byte)0);
  }

  private PhoneActionClickListener(PPContactsActivity paramPPContactsActivity, byte paramByte)
  {
    this.nPPContactsActivity = paramPPContactsActivity;
    
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      this.nPPContactsActivity.showDialog(6);
      break;
      
    case 1:
      // The number to remove comes from the phone entry at the selected position, so the selection
      // must point at an existing entry.
      PPContactsActivity.getContacts(this.nPPContactsActivity).removePhone(((CallLogKeyBase)PPContactsActivity.getPhoneEntries(this.nPPContactsActivity).elementAt(PPContactsActivity.getSelectedPosition(this.nPPContactsActivity))).phoneNumber);
      PPContactsActivity.onPhoneRemoved(this.nPPContactsActivity, PPContactsActivity.getSelectedPosition(this.nPPContactsActivity));
      break;
      
    case 2:
      this.nPPContactsActivity.showDialog(5);
      break;
      
    default:
    	break;
    }
  }
}
