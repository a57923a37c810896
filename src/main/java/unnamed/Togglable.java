package unnamed;

/**
 * For objects whose on/off state can be queried.
 */
public interface Togglable {
    boolean isEnabled();
}
