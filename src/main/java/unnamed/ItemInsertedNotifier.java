/*
 * Posted to the UI thread by accept to redraw the list once the loaded count equals scrollTarget.
 */
package unnamed;

final class ItemInsertedNotifier implements Runnable {
   private QuarantineSettings owner;

   ItemInsertedNotifier(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.adapter2.notifyDataSetChanged();
   }
}
