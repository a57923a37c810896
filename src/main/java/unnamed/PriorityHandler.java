package unnamed;

/**
 * A handler of telephony events. Handlers with a higher priority see an event first; one that
 * returns true ends the event's delivery.
 */
public interface PriorityHandler {

    int getPriority();

    boolean handleEvent(PhoneEvent event);
}
