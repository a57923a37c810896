/*
 * A condition met for every stored auto-update mode except 2, read again on each call.
 */
package unnamed;

final class UpdateTimeEnabledCondition  implements Condition {
    private AvUpdateSettingsPage fragment;

    UpdateTimeEnabledCondition(AvUpdateSettingsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isMet() {
        return AvUpdateSettingsPage.getUpdateMode() != 2;
    }
}
