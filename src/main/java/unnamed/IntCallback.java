package unnamed;

/**
 * Receives alarm-event ids from the licence controller: onDecrement schedules the event with that
 * id and onIncrement cancels it.
 */
public interface IntCallback {
    void onIncrement(int id);

    void onDecrement(int id);
}
