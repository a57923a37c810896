/*
 * ObservableTask that can block until a shared AtomicBoolean gate opens. It then imports a policy
 * and fills device info through the importer made in initialize, so initialize must run before
 * execute. Handlers get status 2, then 10 and 13 on success, or -1 on failure. Adding a listener
 * while the task waits registers the listener and opens the gate.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public class GatedTask extends HandlerTaskBase
{
  private final AtomicBoolean gate;
  private boolean waitForGate;
  private Context context;
  private AfariaPolicyImporter loader;

  static
  {
    GatedTask.class.getName();
  }

  public GatedTask(Context paramContext, AtomicBoolean paramAtomicBoolean, boolean paramBoolean)
  {
    this.context = paramContext;
    this.gate = paramAtomicBoolean;
    this.waitForGate = paramBoolean;
  }

  @Override
  public final int execute()
  {
    awaitGate();
    notifyListeners(2);
    if (this.loader.importAfariaPolicy(this.context))
    {
      notifyListeners(10);
      this.loader.fillDeviceInfo();
      notifyListeners(13);
    }
    else
    {
      notifyListeners(-1);
    }
    return 0;
  }

  @Override
  public final int initialize()
  {
    this.loader = new AfariaPolicyImporter();
    return 1;
  }

  private void awaitGate()
  {
    if (this.waitForGate)
    {
      synchronized (this.gate)
      {
        // The flag is checked again after every wake-up, so spurious wake-ups and interrupts leave
        // the thread waiting until the gate is true.
        while (!this.gate.get())
          try
          {
            this.gate.wait();
          }
          catch (InterruptedException localInterruptedException)
          {
            // keep waiting until the gate opens
          }
      }
    }
  }

  @Override
  public final void cancel()
  {
  }

  @Override
  public final boolean addListener(Handler paramHandler)
  {
    synchronized (this.gate)
    {
      if (isWaiting())
      {
        super.addListener(paramHandler);
        // Setting and notifying under the gate's lock wakes the thread blocked in awaitGate. When
        // the task is not waiting, no handler is added and false is returned.
        this.gate.set(true);
        this.gate.notify();
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean isWaiting()
  {
    return (this.waitForGate) && (!this.gate.get());
  }
}
