/*
 * Runs the task in one TaskManager slot and then frees the slot. The task reference is dropped
 * only for mode 1, mode resets to 0, and busy is cleared last, so start cannot reuse the slot
 * before cleanup.
 */
package unnamed;

final class TaskThread extends Thread
  {
    private TaskManager manager;
    private int slot;

    public TaskThread(TaskManager paramTaskManager, int paramInt)
    {
      this.manager = paramTaskManager;
      this.slot = paramInt;
    }

    @Override
    public final void run()
    {
      this.manager.slots[this.slot].task.execute();
      if (this.manager.slots[this.slot].mode == 1)
      {
        this.manager.slots[this.slot].task = null;
      }
      this.manager.slots[this.slot].mode = 0;
        		  this.manager.slots[this.slot].busy = false; 
    }
  }
