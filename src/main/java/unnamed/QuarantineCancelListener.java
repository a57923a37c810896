/*
 * Handles a cancelled delete confirmation; clearing deleting first lets unlockItem re-enable the
 * locked row.
 */
package unnamed;

import android.content.DialogInterface;

final class QuarantineCancelListener implements DialogInterface.OnCancelListener {
   private QuarantineSettings owner;

   QuarantineCancelListener(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.owner.deleting = false;
      this.owner.unlockItem();
   }
}
