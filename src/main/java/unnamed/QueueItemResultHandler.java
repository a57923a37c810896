package unnamed;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.QueueItem;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.ServerErrorException;

/**
 * Reports a result to the server, then removes the queue item only when the result is satisfied.
 */
public final class QueueItemResultHandler implements CommandResultCallback {
    private LicenseTaskQueue queue;
    private QueueItem queueItem;
    private PortalRegistrationClient sender;

    public QueueItemResultHandler(PortalRegistrationClient sender, QueueItem queueItem, LicenseTaskQueue queue) {
        this.sender = sender;
        this.queueItem = queueItem;
        this.queue = queue;
    }

    @Override
    public final void onResult(ConditionCheck result) throws WrongSynchDataException {
        try {
            sender.reportCompleted((JsonResult) result);
        } catch (WrongProtocolException e) {
            e.printStackTrace();
        } catch (ConnectionProblemException e) {
            e.printStackTrace();
        } catch (ServerErrorException e) {
            e.printStackTrace();
        }
        if (result.isSatisfied()) {
            removeFromQueue();
        }
    }

    /**
     * Clearing the reference makes later calls do nothing, so the item is removed at most once.
     */
    private void removeFromQueue() {
        if (queueItem != null) {
            queue.remove(queueItem);
            queueItem = null;
        }
    }
}
