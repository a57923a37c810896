/*
 * Creates and starts the DelayedRefreshThread that loadItems2 asks for and stores it as
 * owner.loader. Both happen under loaderLock, so LoaderStopper, which takes the same lock, sees
 * either no loader or a started one.
 */
package unnamed;

final class ListLoaderStarter implements Runnable {
   private QuarantineSettings owner;
   private int position;
   private boolean forceReload;

   ListLoaderStarter(QuarantineSettings owner, int position, boolean forceReload) {
      this.owner = owner;
      this.position = position;
      this.forceReload = forceReload;
   }

   @Override
   public final void run() {
      synchronized(this.owner.loaderLock) {
         // The position argument is one page plus 6, as computed in loadItems2.
         DelayedRefreshThread thread = new DelayedRefreshThread(this.owner, this.position, this.forceReload);
         this.owner.loader = thread;
         this.owner.loader.start();
      }
   }
}
