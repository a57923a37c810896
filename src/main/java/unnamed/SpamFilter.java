package unnamed;

import java.util.List;

/**
 * Questions about the black list's call-blocking entries.
 */
public interface SpamFilter {

    boolean isNumberBlocked(String number);

    boolean hasWildcards(String number);

    List getBlockedNumbers();

    boolean hasWildcardEntries();

    boolean matchesAnyPattern(String number);
}
