/*
 * ObservableTask that can wait for a shared gate, then has an InstallSession fill device info and
 * blocks its thread until the session reports a final status through onStatus. Each status is
 * stored and forwarded to the handlers; 13, -1, -2 and -3 clear the running flag and wake execute.
 * initialize must run first because it creates the session, and cancel forwards to the session's
 * onRefresh.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatusCheckTask extends HandlerTaskBase implements InstallListener
  {
    private static final String TAG = StatusCheckTask.class.getName();
    private final AtomicBoolean gate;
    private boolean waitForGate;
    private InstallSession worker;
    private int status;
    private final AtomicBoolean running;

    public StatusCheckTask(boolean waitForGate, AtomicBoolean paramAtomicBoolean)
    {
      this.status = 1;
      this.gate = paramAtomicBoolean;
      this.waitForGate = waitForGate;
      this.running = new AtomicBoolean();
      synchronized (this.running)
      {
        this.running.set(false);
        return;
      }
    }

    @Override
    public final int execute()
    {
      if (this.waitForGate)
      {
        synchronized (this.gate)
        {
          while (!this.gate.get())
            try
            {
              this.gate.wait();
            }
            catch (InterruptedException localInterruptedException)
            {
              localInterruptedException.printStackTrace();
            }
        }
      }
      // The status resets and running is set before the session starts, so if a final status
      // arrives during fillDeviceInfo, the loop below finds the flag already cleared and does not
      // wait.
      this.status = 1;
      synchronized (this.running)
      {
    	this.running.set(true);
      }
      this.worker.fillDeviceInfo();
      // Wait until a final status clears the running flag.
      synchronized (this.running)
      {
        while (this.running.get())
          try
          {
            this.running.wait();
          }
          catch (InterruptedException localInterruptedException1)
          {
            Log.d(TAG, "Interrupted while waiting for running", localInterruptedException1);
          }
      }
      return 0;
    }

    @Override
    public final int initialize()
    {
      this.worker = new InstallSession(this);
      return 1;
    }

    @Override
    public final void cancel()
    {
      if (this.worker != null)
        this.worker.onRefresh();
    }

    @Override
    public final boolean isWaiting()
    {
      return (this.waitForGate) && (!this.gate.get());
    }

    @Override
    public final boolean addListener(Handler paramHandler)
    {
      synchronized (this.gate)
      {
        if (isWaiting())
        {
          super.addListener(paramHandler);
          // A listener added while the task waits gets the last known status at once, e.g. 1
          // before any report; otherwise false is returned.
          notifyListeners(this.status);
          return true;
        }
      }
      return false;
    }

    @Override
    public final void onStatus(int paramInt)
    {
      boolean bool = false;
      this.status = paramInt;
      notifyListeners(paramInt);
      // Among the final statuses only 13 counts as success; -1 to -3 pass false. Other statuses
      // leave running unchanged, so the check below records an event only if running was already
      // false.
      switch (paramInt)
      {
      case 13:
        bool = true;
        // fall through
      case -3:
      case -2:
      case -1:
        synchronized (this.running)
        {
          this.running.set(false);
        }
        break;
      default:
        bool = true;
        break;
      }
      synchronized (this.running)
      {
        if (!this.running.get())
        {
          this.running.notify();
          KMSApplication.recordSyncEvent(true, bool);
        }
      }
    }
  }
