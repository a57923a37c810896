/*
 * Test deciding whether a phone number string counts as spam.
 */
package unnamed;

public interface SpamMatcher {
	public abstract boolean matches(String number);
}
