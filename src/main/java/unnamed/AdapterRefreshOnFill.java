/*
 * Posted to the UI thread by accept to refresh the list when the buffer size equals a positive
 * notifyAtSize.
 */
package unnamed;

final class AdapterRefreshOnFill implements Runnable
{
	private QuarantineFragment fragment;

	AdapterRefreshOnFill(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.fragment.adapter4.notifyDataSetChanged();
	}
}
