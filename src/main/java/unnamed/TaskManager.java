/*
 * Slot indexes must be 0 to 6, and each slot runs at most one task at a time. start refuses a busy
 * slot, initializes the task, fills the slot and launches a TaskThread that frees the slot when
 * execute returns. Listener and cancel calls go to the task stored at the index, and addListener
 * also opens the slot's gate, if any, waking a thread waiting on it.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs observable tasks in a fixed set of seven slots, one thread per started task.
 */
public final class TaskManager
  {
    TaskSlot[] slots;

    public TaskManager()
    {
      this.slots = new TaskSlot[7];
      int i = 0;
      while (i < 7)
      {
        this.slots[i] = new TaskSlot(this);
        i++;
      }
    }

    public final boolean addListener(int paramInt, Handler paramHandler)
    {
      boolean bool = false;
      // Tests task, not busy, so a finished task still kept in its slot, whose mode was not 1, can
      // still take listeners.
      if (this.slots[paramInt].task != null)
      {
        bool = this.slots[paramInt].task.addListener(paramHandler);
        if (this.slots[paramInt].gate != null)
        {
          synchronized (this.slots[paramInt].gate)
          {
            this.slots[paramInt].gate.set(true);
            this.slots[paramInt].gate.notify();
          }
        }
      }
      return bool;
    }

    public final synchronized boolean cancelSlot(int paramInt)
    {
    if ( !this.slots[paramInt].busy)
      return false;
    
      this.slots[paramInt].task.cancel();
       return true;
      }

    public final boolean isBlocked(int paramInt)
    {
      // An idle slot is never reported as blocked, even if its old task is still stored.
      return this.slots[paramInt].busy ? this.slots[paramInt].task.isWaiting() : false;
    }

    public final boolean isBusy(int paramInt)
    {
      return this.slots[paramInt].busy;
    }

    public final void removeListener(int paramInt, Handler paramHandler)
    {
    	if (this.slots[paramInt].task != null)
    	{
        this.slots[paramInt].task.removeListener(paramHandler);
      }
    }

    public final synchronized TaskHandle start(int paramInt1, ObservableTask paramObservableTask, int paramInt2, AtomicBoolean paramAtomicBoolean)
    {
      TaskHandle handle = new TaskHandle(this);
      // If initialize returns anything but 1, the slot stays free, no thread starts and the handle
      // keeps status 0 with a null thread.
      if (this.slots[paramInt1].busy)
    	handle.status = (-2);
    	else if (paramObservableTask.initialize() == 1) {
        fillSlot(paramInt1, paramObservableTask, paramInt2, paramAtomicBoolean);
    	handle.thread = new TaskThread(this, paramInt1);
    	handle.thread.start();
    	handle.status = 0;
      }
      return handle;
    }

    private void fillSlot(int paramInt1, ObservableTask paramObservableTask, int paramInt2, AtomicBoolean paramAtomicBoolean)
    {
      this.slots[paramInt1].busy = true;
      this.slots[paramInt1].task = paramObservableTask;
      this.slots[paramInt1].mode = paramInt2;
      this.slots[paramInt1].gate = paramAtomicBoolean;
    }
  }
