/*
 * Refreshes the shared item count from the quarantine size; accept runs it on its own thread for
 * each complete entry.
 */
package unnamed;

final class CountUpdater implements Runnable {
   private QuarantineSettings owner;

   CountUpdater(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.itemCount.set((int)this.owner.quarantine.getSize());
   }
}
