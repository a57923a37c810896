package unnamed;

/**
 * Told about a telephony event that no filter decided on.
 */
public interface EventListener {

    void onEvent(PhoneEvent event);
}
