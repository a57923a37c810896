/*
 * Background step that waits up to 150 ms, or until signal wakes it. It then has the quarantine
 * fragment begin loading and apply new limits for a row position, and finally posts
 * NotifyAdapterRunnable to the UI thread if the fragment is visible. The lock guards ready, which
 * run sets and notifyAdapterIfReady clears under that same lock.
 */
package unnamed;

final class RefreshThread extends Thread
{
    final QuarantineFragment owner;
    private Object lock;
    private boolean ready;
    private boolean recompute;
    private int position;

    public RefreshThread(QuarantineFragment owner, int position, boolean recompute)
    {
        super();
        this.lock = new Object();
        this.ready = false;
        this.recompute = false;
        this.owner = owner;
        this.position = position;
        this.recompute = recompute;
    }

    public final void signal()
    {
        synchronized(lock) {
            this.ready = false;
            lock.notifyAll();
        }
    }

    @Override
    public final void run()
    {
        boolean interrupted = false;
        synchronized(lock) {
            try {
                // An InterruptedException abandons the whole refresh: interrupted stays true and
                // nothing below runs.
                lock.wait(0x96L);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
                interrupted = true;
            }
        }
        if(!interrupted) {
            // When recompute is set, the offset is reset from getMinHistory before it is passed to
            // setLimits.
            if(this.recompute)
                owner.offset = owner.getMinHistory();
            owner.beginLoading();
            owner.pendingNotify = position;
            owner.quarantine.setLimits(owner.observerSlot, position, owner.offset);
            synchronized(lock) {
                this.ready = true;
                notifyAdapterIfReady();
            }
            return;
        }
    }

    /**
     * Callers must hold lock. ready is cleared whether or not the fragment was visible, so each
     * refresh posts at most one notification.
     */
    private void notifyAdapterIfReady()
    {
        if(this.ready) {
            if(owner.visible.get()) {
                Runnable runnable = new NotifyAdapterRunnable(this);
                owner.fragment.getActivity().runOnUiThread(runnable);
            }
            this.ready = false;
            return;
        }
    }
}
