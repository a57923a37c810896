/*
 * ObservableTask adapter whose execute calls start4 on the wrapped LicenseClientBase and returns
 * 0, or returns -1 when it was given null. It accepts no listeners, ignores cancel and never
 * reports waiting. initialize always returns 1, so TaskManager will start it.
 */
package unnamed;

import android.os.Handler;

public final class EmptyTask implements ObservableTask
  {
    private LicenseClientBase task;

    public EmptyTask(LicenseClientBase paramLicenseAPI)
    {
      this.task = paramLicenseAPI;
    }

    @Override
    public final boolean addListener(Handler paramHandler)
    {
      return false;
    }

    @Override
    public final void cancel()
    {
    }

    @Override
    public final int execute()
    {
      if (this.task != null)
      {
        this.task.start4();
        return 0;
      }
      return -1;
    }

    @Override
    public final int initialize()
    {
      return 1;
    }

    @Override
    public final boolean isWaiting()
    {
      return false;
    }

    @Override
    public final void removeListener(Handler paramHandler)
    {
    }
  }
