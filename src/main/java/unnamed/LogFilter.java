/*
 * Listener for logcat lines: it selects lines by tag and tests each one with matches.
 */
package unnamed;

public interface LogFilter {
    String getTag();

    boolean matches(String str);
}
