/*
 * Handles a two-item option dialog in PPContactsActivity. Item 0 starts a contact pick through
 * ContactNameResolver with the code 100, item 1 opens dialog 2, and other values, including button
 * codes, do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class DialogOptionClickListener
  implements DialogInterface.OnClickListener
{
  private PPContactsActivity activity;

  public DialogOptionClickListener(PPContactsActivity paramPPContactsActivity)
  {
    this(paramPPContactsActivity, (byte)0);
  }

  private DialogOptionClickListener(PPContactsActivity paramPPContactsActivity, byte paramByte)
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
      ContactNameResolver.getInstance().pickContact(this.activity, 100);
      break;
    
    case 1:    
      this.activity.showDialog(2);
    }
  }
}
