/*
 * Applies the outcome of a QuarantineSettings execute run on the UI thread once onComplete posts
 * it. It updates the list, the empty view and the row lock to match the state that ran and whether
 * that action finished.
 */
package unnamed;

import android.widget.Toast;

import com.dorrarex.kts.R;

final class ActionResultRunnable implements Runnable {
   private QuarantineSettings owner;

   ActionResultRunnable(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      int state = this.owner.getState();
      switch(state) {
      case 1:
         this.owner.updateEmptyView(false);
         break;
      case 2:
      case 3:
      case 4:
         // A failed restore or delete shows a long toast (duration 1 is LENGTH_LONG). A finished
         // delete all also empties the loaded items.
         if(this.owner.isActionFinished()) {
            if(state == 4) {
               this.owner.clearItems();
            }
         } else {
            switch(state) {
            case 2:
               Toast.makeText(this.owner.fragment.getActivity(), R.string.str_av_additional_quarantine_restore_failed, 1).show();
               break;
            case 3:
               Toast.makeText(this.owner.fragment.getActivity(), R.string.str_av_additional_quarantine_delete_failed, 1).show();
               break;
            case 4:
               Toast.makeText(this.owner.fragment.getActivity(), R.string.str_av_additional_quarantine_deleteall_failed, 1).show();
            }
         }

         this.owner.adapter2.notifyDataSetChanged();
         // Clearing actionBusy lets handleMenuAction accept the next restore or delete.
         this.owner.actionBusy.getAndSet(false);
         this.owner.updateEmptyView(true);
      }

      this.owner.unlockItem();
   }
}
