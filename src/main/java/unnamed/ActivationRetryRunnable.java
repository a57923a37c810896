/*
 * Runs on the UI thread, posted by ActivationFragment.onComplete, and refreshes the step only the
 * first time, tracked by the fragment's retryDone flag.
 */
package unnamed;

final class ActivationRetryRunnable implements Runnable {
	private ActivationFragment activation;

	ActivationRetryRunnable(ActivationFragment activation) {
		this.activation = activation;
	}
	
	@Override
	public void run() {
	    // retry step
		if(!activation.retryDone) {
			activation.onRefresh();
			activation.retryDone = true;
		}
	}
}
