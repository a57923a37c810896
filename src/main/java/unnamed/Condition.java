package unnamed;

/**
 * Decides whether a settings row is interactive. It is asked again each time the row is checked.
 */
public interface Condition {
    boolean isMet();
}
