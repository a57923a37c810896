/*
 * Named provider of the SpamMatcher used for call blocking.
 */
package unnamed;

public interface CallBlockerFilterProvider extends Named {
	public abstract SpamMatcher getMatcher();
}
