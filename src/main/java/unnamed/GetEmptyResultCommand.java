/*
 * Builds a reply command that carries an EmptyPayload, leaving the command code at whatever
 * Command starts with.
 */
package unnamed;

public final class GetEmptyResultCommand extends ServerCommand {
    public GetEmptyResultCommand(KavConnection kavConnection, SessionBeginResponse sessionBeginResponse) {
        super(kavConnection, sessionBeginResponse);
    }

    @Override
    public final Command buildRequest() {
        Command command = new Command();
        command.setData(new EmptyPayload());
        return command;
    }

}
