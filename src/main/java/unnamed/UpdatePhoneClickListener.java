/*
 * Handles the positive button of the edit-phone dialog in PPContactsActivity. It replaces the
 * selected entry's number with the typed text and notifies the activity; empty input and other
 * buttons do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class UpdatePhoneClickListener implements DialogInterface.OnClickListener
{
  private PPContactsActivity activity; 
	
  public UpdatePhoneClickListener(PPContactsActivity paramPPContactsActivity) {this(paramPPContactsActivity, (byte)0);}
  
  private UpdatePhoneClickListener(PPContactsActivity paramPPContactsActivity, byte paramByte) {this.activity = paramPPContactsActivity;}
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) 
  {
	  switch (paramInt)
	  {
	  case -1:   String str = PPContactsActivity.getEditPhoneField(this.activity).getText().toString();
	  		 
		  		 if (!StringUtils.isEmpty(str)) 
		  		 {
		  			 // The old number comes from the entry at the selected position, so
		  			 // updatePhone gets the stored number first and the edited text second.
		  			 String str2 = ((CallLogKeyBase)PPContactsActivity.getPhoneEntries(this.activity).elementAt(PPContactsActivity.getSelectedPosition(this.activity))).phoneNumber;
		  			 PPContactsActivity.getContacts(this.activity).updatePhone(str2, str);
		  			 PPContactsActivity.onPhoneUpdated(this.activity);
		  		 }
	  		 break;
	  		 default:;
	  }
  }
}
