/*
 * Re-reads the quarantine size into totalCount; accept runs it on a new thread for each accepted
 * record.
 */
package unnamed;

final class CountRefresher implements Runnable
{
	private QuarantineFragment fragment;

	CountRefresher(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.fragment.totalCount.set((int) this.fragment.quarantine.getSize());
	}
}
