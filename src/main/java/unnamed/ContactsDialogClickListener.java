/*
 * Dialog click listener that calls PPContactsActivity.onConfirm on the stored activity for any
 * button or item, without looking at the which argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class ContactsDialogClickListener
  implements DialogInterface.OnClickListener
{
  private PPContactsActivity activity;

  public ContactsDialogClickListener(PPContactsActivity paramPPContactsActivity)
  {
    this.activity = paramPPContactsActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PPContactsActivity.onConfirm(this.activity);
  }
}
