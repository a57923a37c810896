/*
 * Task contract used by TaskManager: a task starts only when initialize returns 1, and execute
 * then runs on its own thread.
 */
package unnamed;

import android.os.Handler;

 public abstract interface ObservableTask
  {
    public abstract int initialize();

    public abstract int execute();

    public abstract void cancel();

    public abstract boolean isWaiting();

    public abstract boolean addListener(Handler paramHandler);

    public abstract void removeListener(Handler paramHandler);
  }
