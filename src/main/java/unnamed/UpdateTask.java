/*
 * Runs a base update as an ObservableTask. initialize creates an UpdateSession over a list file,
 * the bases directory and a temp directory. execute can wait on a shared gate, then calls update
 * with two host names. The session reports back through onUpdateEvent, which forwards events and
 * progress to handlers, installs bases from the temp directory after event 2, and reports after
 * event 4. cancel only sets a flag that the session reads through event -1.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norsavia.antivirus.BasesStorage;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Reports;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateTask implements UpdateCallback, ObservableTask {
	private UpdateSession updater;
	private boolean cancelled = false;
	private Set listeners = new HashSet();
	private static final String[] hostNames = { "KMS90WM", "KMSH" };
	private AtomicBoolean gate;
	private boolean waitForGate;

	public UpdateTask(boolean waitForGate, AtomicBoolean gate) {
		this.waitForGate = waitForGate;
		this.gate = gate;
	}

	@Override
	public final int initialize() {
		try {
			this.updater = new UpdateSession(new File(
					KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE), "list.ksl"),
					BasesStorage.getInstance().getBasesDir(),
					KMSApplication.sAppContext.getDir("updtmp", Context.MODE_PRIVATE));
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException while creating the session returns -1, so TaskManager never starts this
		// task.
		return -1;
	}

	@Override
	public final int execute() {
		if (waitForGate) {
			synchronized (gate) {
				while (!gate.get())
					try {
						gate.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}

		updater.update(hostNames, this);

		return 0;
	}

	@Override
	public final void cancel() {
		cancelled = true;

	}

	@Override
	public final boolean isWaiting() {
		return (waitForGate) && (!gate.get());
	}

	@Override
	public final boolean addListener(Handler handler) {
		synchronized (gate) {
			if (isWaiting()) {
				synchronized (listeners) {
					listeners.add(handler);
				}
				// A listener added while the task still waits is sent the session's current event
				// and result at once.
				onUpdateEvent(updater.getCurrentEvent(), updater.getCurrentResult());
				return true;
			}
		}
		return false;
	}

	@Override
	public final void removeListener(Handler handler) {
		synchronized (listeners) {
			listeners.remove(handler);
		}
	}

	/**
	 * Event -1 only queries whether the update was cancelled; other events are
	 * forwarded to the listeners together with a progress message (what = 5).
	 */
	@Override
	public final boolean onUpdateEvent(int event, int value) {
		if (event == -1) {
			return cancelled;
		}
		synchronized (listeners) {
		if (listeners.size() != 0) {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			int progress = 0;
			// Each event code becomes a message whose what value is the same number, with progress
			// 0, 25, 50, 75 or 100. For example, event 2 with value 0 sends what 2 carrying result
			// 0, then what 5 carrying 50. Event 1 carries the server address instead of a result.
			switch (event) {
			case 0:
				msg.what = 0;
				data.putInt("result", value);
				progress = 0;
				break;
			case 1:
				msg.what = 1;
				data.putString("serverAddress", updater.getServerAddress());
				progress = 25;
				break;
			case 2:
				msg.what = 2;
				data.putInt("result", value);
				progress = 50;
				break;
			case 3:
				msg.what = 3;
				data.putInt("result", value);
				progress = 75;
				break;
			case 4:
				msg.what = 4;
				data.putInt("result", value);
				progress = 100;
				break;
			}
			msg.setData(data);
			// Each handler gets its own copy from Message.obtain(msg), since one Message instance
			// cannot be queued more than once.
			for (Iterator it = listeners.iterator(); it.hasNext(); ((Handler) it
					.next()).sendMessage(Message.obtain(msg)))
				;
			Message msgProgress = Message.obtain();
			msgProgress.what = 5;
			Bundle data2 = new Bundle();
			data2.putInt("result", progress);
			msgProgress.setData(data2);
			for (Iterator it = listeners.iterator(); it.hasNext(); ((Handler) it
					.next()).sendMessage(Message.obtain(msgProgress)))
				;
		}
		}
		// Event 2 starts installing bases from the temp directory, with this task as the callback.
		// Event 3 is sent again as event 4 with the same value, so handlers see both and the final
		// reporting runs.
		if (event == 2) {
			BasesStorage.getInstance().installBases(
					KMSApplication.sAppContext.getDir("updtmp", Context.MODE_PRIVATE)
							.getAbsolutePath(), this);
		}
		if (event == 3)
			onUpdateEvent(4, value);

		if (event == 4) {
			reportResult(value);
			NotificationHelper.refreshNotification();
			if ((value == 0) || (value == 4) || (value == 1))
				KMSApplication.getInstance().refreshState();
		}
		return false;
	}

	private void reportResult(int paramInt) {
		// Only the low byte decides success. For example, 0x100 gives i = 0 and report 9, exactly
		// 1 gives report 69, and anything else gives report 10 with the low byte.
		int i = paramInt & 0xFF;
		if (i == 0)
			Reports.add(9, new Serializable[] { updater.getServerAddress() });
		else if (paramInt == 1)
			Reports.add(69, new Serializable[] { updater.getServerAddress() });
		else
			Reports.add(10, new Serializable[] { updater.getServerAddress(),
					Integer.valueOf(i) });
	}
}
