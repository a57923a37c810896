package unnamed;

final class AutoUpdateManualModeCondition implements Condition {
    private AvUpdateSettingsPage fragment;

    AutoUpdateManualModeCondition(AvUpdateSettingsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isEnabled() {
        return AvUpdateSettingsPage.getUpdateMode() == 0;
    }
}
