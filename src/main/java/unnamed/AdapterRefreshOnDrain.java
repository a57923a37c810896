/*
 * Posted to the UI thread by accept to refresh the quarantine list once the pending page fills.
 */
package unnamed;

final class AdapterRefreshOnDrain implements Runnable
{
	private QuarantineFragment fragment;

	AdapterRefreshOnDrain(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.fragment.adapter4.notifyDataSetChanged();
	}
}
