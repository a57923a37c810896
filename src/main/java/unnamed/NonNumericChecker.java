package unnamed;

public final class NonNumericChecker {
    /**
     * Returns 1 when the address has a non-digit past an optional leading '+'. "+123" gives 0,
     * "12a" gives 1, and an empty address gives 0.
     */
    public static int nonNumericFlag(PhoneEvent phoneEvent) {
        int flag = 0;
        for (int i = 0; i < phoneEvent.address.length(); ++i) {
            char c = phoneEvent.address.charAt(i);
            // A leading '+' is allowed, any other non-digit flags the number
            if ((i != 0 || c != '+') && !Character.isDigit(c)) {
                flag = 1;
                break;
            }
        }
        return flag;
    }
}
