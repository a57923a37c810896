/*
 * Dialog click listener that ignores every click; it does not keep the activity passed to its
 * constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.privacyprotection.gui.PPContactsActivity;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
	public NoOpDialogClickListener(PPContactsActivity  paramPPContactsActivity) {}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
