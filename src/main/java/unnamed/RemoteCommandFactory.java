/*
 * Maps an action name to a new remote command object and fills in its parameters. The private
 * createCommand picks the class: soft and hard reset both use DeviceWiper with a flag, and the
 * photo action picks one of two photo commands. The public createCommand copies an ActionInfo's
 * id, parameters and phone into the command's holder. create instead takes a ready holder and also
 * sets the callback.
 */
package unnamed;

import android.os.Build;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;

public final class RemoteCommandFactory implements IRemoteCommandFactory {

    private static RemoteCommand createCommand(IRemoteCommandFactory$ActionName action) {
        RemoteCommand command;

        switch (action) {
        case SoftReset:
            command = new DeviceWiper(false);
            break;

        case HardReset:
            command = new DeviceWiper(true);
            break;

        case BlockDevice:
            command = new BlockDeviceCommand();
            break;

        case GetDeviceLocation:
            command = new LocationFinder();
            break;

        case GetPhotoFromDevice:
            // PhotoCommand is used if AtMugshotSettings reports it available, the API level is at
            // least 14, or DeviceInfo reports a camera. LegacyPhotoCommand is used only when all
            // three fail.
            command = AtMugshotSettings.isAvailable() || Build.VERSION.SDK_INT >= 14
                    || DeviceInfo.hasCamera() ? new PhotoCommand() : new LegacyPhotoCommand();
            break;

        default:
            // Any other action name throws, with the name as the message.
            throw new UnsupportedOperationException(action.toString());
        }
        return command;
    }

    @Override
    public final RemoteCommand createCommand(ActionInfo actionInfo) {
        // Unlike create, this sets no callback; the caller must set one before the command sends a
        // result.
        RemoteCommand command = createCommand(actionInfo.actionName);
        StringHolder params = command.getParams();

        // Slots are reused by meaning: the action id goes into the email slot and the action
        // parameters into the password slot.
        params.setEmail(actionInfo.actionId);
        params.setPassword(actionInfo.actionParams);

        params.setDeviceName(actionInfo.mPhone);

        command.setParams(params);
        return command;
    }

    public final RemoteCommand create(IRemoteCommandFactory$ActionName remoteAction, CommandResultCallback callback,
            StringHolder params) {
        RemoteCommand command = createCommand(remoteAction);
        command.setCallback(callback);
        command.setParams(params);
        return command;
    }

}
