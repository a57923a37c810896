/*
 * Receives each new connection state from KavConnection.setState. If it throws, the state becomes
 * -2.
 */
package unnamed;

public interface StateListener {
    public void toDayOfWeek(int state);
}
