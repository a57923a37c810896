package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.evvania.kmsshared.KMSApplication;

/**
 * The block command: marks the device blocked and locks it behind the lock screen (needs an
 * active device administrator). Result 0 when locked, 1 when device admin is not active.
 */
public final class BlockDeviceCommand extends RemoteCommandBase {

    public BlockDeviceCommand() {
    }

    @Override
    public final String getName() {
        return IRemoteCommandFactory$ActionName.BlockDevice.name();
    }

    @Override
    protected final void runCommand() throws WrongSynchDataException {
        boolean adminActive = DeviceInfo.isDeviceAdminSupported()
                && DeviceAdminHelper.isDeviceAdminActive(KMSApplication.sAppContext);
        if (adminActive) {
            GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
            synchronized (GeneralSettings.class) {
                generalSettings.setBlocked(true);
                generalSettings.save();
            }
            AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
            settings.setValue(1, Boolean.TRUE);
            settings.save();
            KMSApplication.lockDevice();
        }
        if (getCallback() != null) {
            sendResult(adminActive ? 0 : 1);
        }
    }
}
