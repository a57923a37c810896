/*
 * Single-method callback: check takes a source, a message and a pattern and answers with a
 * boolean.
 */
package unnamed;

public interface ResultCallback {
    boolean check(String source, String message, int pattern);
}
