package unnamed;

final class QuarantineLoader implements Runnable
{
	private QuarantineFragment fragment;
	private int pageSize;
	private boolean reset;

	QuarantineLoader(QuarantineFragment fragment, int pageSize, boolean reset)
	{
		this.fragment = fragment;
		this.pageSize = pageSize;
		this.reset = reset;
	}

	@Override
	public final void run()
	{
		// Starting under loaderLock means QuarantineLoaderStopper sees either no loader or an already
		// started one.
		synchronized (this.fragment.loaderLock)
		{
			this.fragment.loaderThread = new RefreshThread(this.fragment, this.pageSize, this.reset);
			this.fragment.loaderThread.start();
		}
	}
}
