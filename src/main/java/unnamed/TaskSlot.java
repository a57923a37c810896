/*
 * Per-slot state for TaskManager: busy while a TaskThread runs, mode 1 drops the task afterwards,
 * plus an optional gate.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

 final class TaskSlot
  {
	   public AtomicBoolean gate;
	  
	  public boolean busy;
	  
	  public int mode;
	  
	  public ObservableTask task;
    { 
    	this.task = null;
    	this.mode = 0;
    	this.busy = false;
    }

    public TaskSlot(TaskManager paramTaskManager){}
  }
