package unnamed;

/**
 * Strength check for the web portal password: at least 8 characters with at least one letter and
 * one digit.
 */
public final class PasswordValidator {
    private static final int MIN_LENGTH = 8;

    public PasswordValidator() {
    }

    public final boolean isValid(String password) {
        if (password == null || password.length() < MIN_LENGTH) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            }
        }
        return letter && digit;
    }
}
