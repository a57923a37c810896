/*
 * Handles a two-item list dialog for the selected contact in PPContactsActivity. Item 0 removes
 * the contact at the selected position and notifies the activity; item 1 opens dialog 5; any other
 * value does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class DeleteContactClickListener
  implements DialogInterface.OnClickListener
{
  private PPContactsActivity activity;

  public DeleteContactClickListener(PPContactsActivity paramPPContactsActivity)
  {
    this(paramPPContactsActivity, (byte)0);
  }

  private DeleteContactClickListener(PPContactsActivity paramPPContactsActivity, byte paramByte)
  {
    this.activity = paramPPContactsActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    default:
    	break;
    case 0:
      // The contact is removed before onContactRemoved gets the same selected position, so the
      // callback runs on the already shortened list.
      PPContactsActivity.getContacts(this.activity).removeContact(PPContactsActivity.getSelectedPosition(this.activity));
      PPContactsActivity.onContactRemoved(this.activity, PPContactsActivity.getSelectedPosition(this.activity));
      break;
    case 1:
      this.activity.showDialog(5);
    }
  }
}
