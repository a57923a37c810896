package unnamed;

/**
 * A key/value pair to store. isSatisfied tells the handler whether its queue item may be removed.
 */
public final class ActionRequest implements ConditionCheck {
    private boolean finished;
    private String key;
    private String value;

    public ActionRequest(String resultCode, String key, String value) {
        finished = true;
        this.key = key;
        this.value = value;
    }

    /**
     * After this constructor, finished always ends up false, so the item stays queued.
     */
    public ActionRequest(String resultCode, String key, String value, boolean requestProcessing) {
        finished = true;
        this.key = key;
        this.value = value;
        finished = false;
    }

    @Override
    public final boolean isSatisfied() {
        return finished;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
