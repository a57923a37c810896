/*
 * Combines SpamMatchers as a logical OR. Matchers are checked in the order they were added, and
 * the first match stops the search. An empty list or no match gives false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CompositeSpamMatcher implements SpamMatcher {
	private final List matchers = new ArrayList();

	@Override
	public final boolean matches(String str) {
		for (SpamMatcher matcher : (List<SpamMatcher>) matchers) {
			if (matcher.matches(str)) {
				return true;
			}
		}
		return false;
	}

	public final boolean addMatcher(SpamMatcher spamMatcher) {
		return matchers.add(spamMatcher);
	}
}
