package unnamed;

/**
 * String checks shared by the settings, the code screens and the start-up code. Null counts as
 * empty.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Like isEmpty, but a string of blanks counts as empty too.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
