/*
 * Handles the positive button of the add-phone dialog in PPContactsActivity. It reads the typed
 * number and ignores empty input; a new number is added to the activity's contacts and reported,
 * and a number already present is only reported as existing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class AddPhoneClickListener
  implements DialogInterface.OnClickListener
{
  private PPContactsActivity nPPContactsActivity;

  public AddPhoneClickListener(PPContactsActivity paramPPContactsActivity)
  {
    // Forwards to the private constructor; the byte argument is ignored there.
    this(paramPPContactsActivity, (byte)0);
  }

  private AddPhoneClickListener(PPContactsActivity paramPPContactsActivity, byte paramByte)
  {
    this.nPPContactsActivity = paramPPContactsActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    // -1 is DialogInterface.BUTTON_POSITIVE; every other button falls to the default case and
    // changes nothing.
    case -1:
      String localString = PPContactsActivity.getNewPhoneField(this.nPPContactsActivity).getText().toString();
      if (!StringUtils.isEmpty(localString))
      {
        // A duplicate is never added a second time; only onPhoneExists runs for it.
        if (!PPContactsActivity.containsPhone(this.nPPContactsActivity, localString))
        {
          PPContactsActivity.getContacts(this.nPPContactsActivity).addPhone(localString);
          PPContactsActivity.onPhoneAdded(this.nPPContactsActivity);
          break;
        }
        PPContactsActivity.onPhoneExists(this.nPPContactsActivity);
      }
      break;
    default:
      break;
    }
  }
}
