/*
 * Shared execute logic for remote commands. execute first checks the app license. When it is
 * blocked, the command reports status 9 without running; otherwise it is marked running around the
 * subclass's runCommand. sendResult wraps a status, with the email slot of the params as uuid,
 * into a RemoteCommandResult and hands it to the callback, so a callback must be set before any
 * result is sent.
 */
package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RemoteCommandBase implements RemoteCommand {

    private StringHolder params;

    /**
     * Read by isFinished; it is true only while runCommand is in progress.
     */
    private AtomicBoolean running = new AtomicBoolean();

    private CommandResultCallback callback;

    @Override
    public final void execute() throws WrongSynchDataException {
        if (((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense().getState().isBlocked()) {
            running.getAndSet(false);
            sendResult(9);
        } else {
            running.getAndSet(true);
            try {
                runCommand();
            } finally {
                // Cleared even if runCommand throws, so isFinished reports true afterwards.
                running.getAndSet(false);
            }
        }

    }

    @Override
    public final StringHolder getParams() {
        // Created on demand as a CredentialsHolder. A holder passed to setParams must also be a
        // CredentialsHolder, or the cast in sendResult fails.
        if (null == params) {
            params = new CredentialsHolder();
        }
        return params;
    }

    @Override
    public final void setParams(StringHolder params) {
        this.params = params;
    }

    @Override
    public boolean isFinished() {
        return !running.get();
    }

    public final CommandResultCallback getCallback() {
        return callback;
    }

    @Override
    public final void setCallback(CommandResultCallback callback) {
        this.callback = callback;
    }

    protected abstract void runCommand() throws WrongSynchDataException;

    protected void sendResult(int status) throws WrongSynchDataException {
        // The value in the email slot is sent as the result's uuid;
        // RemoteCommandFactory.createCommand puts the action id there.
        String uuid = ((CredentialsHolder) getParams()).getEmail();
        RemoteCommandResult response = new RemoteCommandResult(this, status,
                uuid);
        CommandResultCallback cb = getCallback();
        cb.onResult(response);
    }

}
