/*
 * Enumeration that never has elements. hasMoreElements is always false, and nextElement throws
 * NoSuchElementException, as the Enumeration contract requires once it is exhausted.
 */
package unnamed;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class EmptyItemEnumeration implements Enumeration {
    public EmptyItemEnumeration(AntiSpamStorage antiSpamStorage) {
    }

    public final Object nextElement() {
        return EmptyItemEnumeration.fail();
    }

    public final boolean hasMoreElements() {
        return false;
    }

    private static AntiSpamItem fail() {
        throw new NoSuchElementException();
    }
}
