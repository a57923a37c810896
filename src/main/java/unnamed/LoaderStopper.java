/*
 * Stops a running loader: wakes it, clears the pending-refresh flag, waits for it to end and then
 * drops it. stopLoader runs this on a new thread so the join does not block its caller.
 */
package unnamed;

final class LoaderStopper implements Runnable {
   private QuarantineSettings owner;

   LoaderStopper(QuarantineSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      synchronized(this.owner.loaderLock) {
         if(this.owner.loader != null && this.owner.loader.isAlive()) {
            this.owner.loader.wake();
            this.owner.consumePendingRefresh();
            DelayedRefreshThread thread = this.owner.loader;

            try {
               thread.join();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            this.owner.loader = null;
         }

      }
   }
}
