/*
 * Wraps an ObservableTask as a Runnable; run calls the task's execute on whatever thread runs it.
 */
package unnamed;

final class TaskRunnable
  implements Runnable
{
  private ObservableTask target;
  
  TaskRunnable(ObservableTask paramTask)
  {
    this.target = paramTask;
  }
  
  @Override
  public final void run()
  {
    this.target.execute();
  }
}
