/*
 * Handles both buttons of the delete and delete-all confirmation dialogs. On confirm it removes
 * the chosen entry, or all entries, from the loaded list, refreshes the count and starts the
 * progress task so execute can delete in the quarantine. On decline it frees the row and the
 * action guard.
 */
package unnamed;

import android.content.DialogInterface;

final class QuarantineConfirmListener implements DialogInterface.OnClickListener {
   private QuarantineSettings owner;

   QuarantineConfirmListener(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int state = this.owner.getState();
      // -1 is the positive button, -2 the negative one
      if(which == -1) {
         this.owner.deleting = false;
         int changed = 0;
         switch(state) {
         case 1:
         case 2:
            break;
         case 3:
            PendingAction action = this.owner.getPendingAction();
            synchronized(this.owner.itemsLock) {
               int index = 0;

               // Entries are matched by packageName against the pending file path, and only the
               // first match is removed.
               while(index < this.owner.items2.size()) {
                  String id = ((ScanRequest)this.owner.items2.elementAt(index)).packageName;
                  if(id.compareTo(action.filePath) == 0) {
                     this.owner.items2.remove(index);
                     changed = 1;
                     break;
                  }

                  ++index;
               }
               break;
            }
         case 4:
            synchronized(this.owner.itemsLock) {
               this.owner.items2.clear();
               changed = 1;
               break;
            }
         }

         if(changed != 0) {
            // The count is read before execute deletes in the quarantine; execute sets it again
            // after the delete.
            this.owner.itemCount.set((int)this.owner.quarantine.getSize());
            this.owner.progressTask.start();
         }
      } else if(which == -2) {
         // Unlike confirm, decline ends the action here, since no progress task runs.
         this.owner.deleting = false;
         this.owner.unlockItem();
         this.owner.actionBusy.getAndSet(false);
      }

   }
}
