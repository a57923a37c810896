/*
 * Returned by TaskManager.start; status -2 means the slot was busy, and thread is non-null only
 * when a task was started.
 */
package unnamed;

 public final class TaskHandle
  {
    public int status;
    public Thread thread;
    public TaskHandle(TaskManager paramTaskManager)
    {
    }
  }
