package unnamed;

/**
 * Told of each step of a bases update. Event -1 asks whether the update was cancelled.
 */
public interface UpdateCallback {
    boolean onUpdateEvent(int event, int value);
}
