/*
 * Posted to the UI thread by accept to redraw the list once loaded entries reach the expected
 * count.
 */
package unnamed;

final class AdapterRefreshRunnable implements Runnable {
   private QuarantineSettings owner;

   AdapterRefreshRunnable(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.adapter2.notifyDataSetChanged();
   }
}
