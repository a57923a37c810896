package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;

/**
 * The photo command on a device without a usable camera: it answers that no photo can be taken
 * (result 1).
 */
public final class LegacyPhotoCommand extends RemoteCommandBase {

    public LegacyPhotoCommand() {
    }

    @Override
    public final String getName() {
        return IRemoteCommandFactory$ActionName.GetPhotoFromDevice.name();
    }

    @Override
    protected final void runCommand() throws WrongSynchDataException {
        if (getCallback() != null) {
            sendResult(1);
        }
    }
}
