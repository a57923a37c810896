package unnamed;

import com.dorrarex.kts.antitheft.QueueItem;

public final class ActionRequestHandler implements CommandResultCallback {
    private LicenseTaskQueue queue;
    private QueueItem queueItem;

    public ActionRequestHandler(QueueItem queueItem, LicenseTaskQueue queue) {
        this.queueItem = queueItem;
        this.queue = queue;
    }

    /**
     * The value is saved before the queue check, so an unsatisfied request still stores it. An
     * empty key skips the save.
     */
    @Override
    public final void onResult(ConditionCheck result) {
        ActionRequest actionRequest = (ActionRequest) result;
        if (!StringUtils.isEmpty(actionRequest.getKey())) {
            DeviceInfo.saveValue(actionRequest.getKey(), actionRequest.getValue(), true);
        }
        if (result.isSatisfied()) {
            removeFromQueue();
        }
    }

    /**
     * Nulling the item makes repeated calls harmless.
     */
    private void removeFromQueue() {
        if (queueItem != null) {
            queue.remove(queueItem);
            queueItem = null;
        }
    }
}
