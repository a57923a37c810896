/*
 * Waits briefly on a background thread, then tells the quarantine owner which range to load and
 * refreshes its adapter on the UI thread. wake() cuts the wait short; an interrupt cancels the
 * refresh.
 */
package unnamed;

import android.app.Activity;

final class DelayedRefreshThread extends Thread {
	final QuarantineSettings owner;
	private Object lock = new Object();
	private boolean pending = false;
	private boolean recalculate = false;
	private int position;

	public DelayedRefreshThread(QuarantineSettings quarantineSettings, int position, boolean recalculate) {
		super();
		this.owner = quarantineSettings;
		this.position = position;
		this.recalculate = recalculate;
	}

	public final void wake() {
		synchronized(lock) {
			lock.notifyAll();
		}
	}

	@Override
	public final void run() {
		boolean interrupted = false;
		// short delay before refreshing; wake() ends it early
		synchronized (lock) {
			try {
				lock.wait(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
				interrupted = true;
			}
		}
		if (!interrupted) {
			this.pending = true;
			// When recalculate is set, the first index is recomputed before the limits are passed
			// on.
			if (this.recalculate) {
				owner.firstIndex = owner.getMinRecentPosition();
			}
			owner.markPendingRefresh();
			owner.pendingTotal = this.position;
			owner.quarantine.setLimits(owner.requestHandler, this.position, owner.firstIndex);
			this.notifyIfPending();
		}
	}

	private void notifyIfPending() {
		if (this.pending) {
			// The adapter is notified only while the owner is attached, since its activity is
			// needed to post to the UI thread.
			if (owner.attached.get()) {
				Activity activity = owner.fragment.getActivity();
				activity.runOnUiThread(new NotifyAdapterTask(this));
			}
			this.pending = false;
		}
	}
}
