/*
 * A condition met only while the stored auto-update mode is 0; it reads the setting on every call,
 * so it follows later changes.
 */
package unnamed;

final class AutoUpdateManualModeCondition implements Condition {
    private AvUpdateSettingsPage fragment;

    AutoUpdateManualModeCondition(AvUpdateSettingsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isMet() {
        return AvUpdateSettingsPage.getUpdateMode() == 0;
    }
}
