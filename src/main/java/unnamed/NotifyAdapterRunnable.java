/*
 * RefreshThread posts this to the UI thread so the quarantine fragment's adapter redraws after new
 * limits are set.
 */
package unnamed;

final class NotifyAdapterRunnable implements Runnable
{
    private RefreshThread refreshThread;

    NotifyAdapterRunnable(RefreshThread refreshThread)
    {
        this.refreshThread = refreshThread;
    }

    @Override
    public final void run()
    {
        QuarantineFragment quarantinedFragment = refreshThread.owner;
        quarantinedFragment.adapter4.notifyDataSetChanged();
    }
}
