/*
 * Single-method contract that lets callers ask whether an object is ready.
 */
package unnamed;

public interface Readyable {
    boolean isReady();
}
