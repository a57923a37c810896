package unnamed;

/**
 * Wraps a Task as a Runnable. run calls execute on whichever thread runs it.
 */
final class TaskRunnable
  implements Runnable
{
  private Task target;
  
  TaskRunnable(Task paramTask)
  {
    this.target = paramTask;
  }
  
  @Override
  public final void run()
  {
    this.target.execute();
  }
}
