/*
 * Treats any number containing '*' as a match, whatever its other characters.
 */
package unnamed;

public final class WildcardSpamMatcher implements SpamMatcher {
	@Override
	public final boolean matches(String str) {
		return str.contains("*");
	}
}
