/*
 * Posted to the UI thread by DelayedRefreshThread to notify the owner's adapter that data changed.
 */
package unnamed;

final class NotifyAdapterTask implements Runnable {
	private DelayedRefreshThread thread;

	NotifyAdapterTask(DelayedRefreshThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.owner.adapter2.notifyDataSetChanged();
	}
}
