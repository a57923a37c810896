package unnamed;

import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base task that keeps a set of handlers and notifies them of status changes.
 */
 public abstract class HandlerTaskBase implements ObservableTask
  {
    /**
     * A HashSet, so a handler added twice is notified only once.
     */
    private Set handlers;

    protected HandlerTaskBase(){handlers = new HashSet();}

    /**
     * Always accepts the handler; overriding subclasses may refuse it.
     */
    @Override
    public boolean addListener(Handler handler) { handlers.add(handler); return true; }

    @Override
    public final void removeListener(Handler paramHandler) { handlers.remove(paramHandler); }

    /**
     * Sends the status as message object (what = 0) to every registered handler.
     */
    protected final void notifyListeners(int paramInt)
    {
      // Each handler gets its own message, which is delivered on that handler's own thread.
      Iterator localIterator = this.handlers.iterator();
      while (localIterator.hasNext())
        ((Handler)localIterator.next()).obtainMessage(0, Integer.valueOf(paramInt)).sendToTarget();
    }
  }
