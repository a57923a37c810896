/*
 * Stops a live loader by signalling it, clearing the loading flag and joining it. The join runs
 * under loaderLock, so QuarantineLoader cannot start a new loader until the old one ends.
 */
package unnamed;

final class QuarantineLoaderStopper implements Runnable
{
	private QuarantineFragment fragment;

	QuarantineLoaderStopper(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		synchronized (this.fragment.loaderLock)
		{
			if ((this.fragment.loaderThread != null)
					&&
					(this.fragment.loaderThread.isAlive()))
			{
				this.fragment.loaderThread.signal();
				this.fragment.endLoading();
				try
				{
					this.fragment.loaderThread.join();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				this.fragment.loaderThread = null;
			}
		}
	}
}
