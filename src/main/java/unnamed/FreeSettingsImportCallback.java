/*
 * Work item run by the ProgressTask that WelcomeScreen starts when a free edition is installed: it
 * imports, sets the key-settings-imported flag, completes the welcome step, and returns 100.
 */
package unnamed;

final class FreeSettingsImportCallback implements PageCallbacks {
    private WelcomeScreen owner;

    FreeSettingsImportCallback(WelcomeScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final int execute() {
        this.owner.finishSetup();
        GeneralSettings settingsStorage = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        // Uses the same class lock as the settings writes in WelcomeScreen.
        synchronized (GeneralSettings.class) {
            settingsStorage.setKeySettingsImported(true);
            settingsStorage.save();
        }
        this.owner.completeSetup();
        return 100;
    }

    @Override
    public final void onComplete() {
    }
}
