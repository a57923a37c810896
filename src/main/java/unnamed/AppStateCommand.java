/*
 * Builds the command with code 6, whose payload reports the application's state, base dates and
 * record count from the task's status record. Read failures surface as CommandProcessException, as
 * for the app info command. The hash covers only the serialized status record, merged with seed 0.
 */
package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;

public final class AppStateCommand extends ServerCommand {
    public AppStateCommand(KavConnection kavConnection, SessionBeginResponse sessionBeginResponse) {
        super(kavConnection, sessionBeginResponse);
    }

    @Override
    public final Command buildRequest() throws CommandProcessException {
        Command command = new Command();
        command.setCode(6);
        try {
            command.setData(buildAppState());
            return command;
        } catch (IOException e) {
            throw new CommandProcessException("Failed to read app state", e);
        }
    }

    private XmlPayload buildAppState() throws IOException {
        AppState appState = new AppState();
        appState.setStateApp(this.task.getStatus().getState());
        appState.setStateRtp(this.task.getStatus().getRetryCount());
        // Each timestamp goes through the inherited formatDate, so all dates share one text
        // format.
        appState.setBasesDate(formatDate(this.task.getStatus().getCreatedAt()));
        appState.setBasesInstallDate(formatDate(this.task.getStatus().getUpdatedAt()));
        appState.setLastFullScan(formatDate(this.task.getStatus().getLastRunAt()));
        appState.setLastUpdateTime(formatDate(this.task.getStatus().getLastCheckAt()));
        appState.setBasesRecords(this.task.getStatus().getFormatVersion());
        // Unlike the app info hash, this digest covers only the status record.
        byte[] digest = XmlUtils.digest(ByteMerger.mergeWithSeed(this.task.getStatus().serializeForHash(), 0));
        appState.setHash(Base64Utils.encode(digest, digest.length));
        return appState;
    }
}
