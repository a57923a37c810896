package unnamed;

final class UpdateTimeEnabledCondition  implements Condition {
    private AvUpdateSettingsPage fragment;

    UpdateTimeEnabledCondition(AvUpdateSettingsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isEnabled() {
        return AvUpdateSettingsPage.getUpdateMode() != 2;
    }
}
