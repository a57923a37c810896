package unnamed;

/**
 * Marker of an object that a ListenerRegistry keeps; it declares no callbacks of its own.
 */
public interface Listener {
}
