/*
 * Command result whose type is the issuing command's name; status and uuid are passed to
 * JsonResult.
 */
package unnamed;

final class RemoteCommandResult extends JsonResult {

    private RemoteCommandBase command;

    RemoteCommandResult(RemoteCommandBase command, int status, String uuid) {
        super(status, uuid);
        this.command = command;
    }

    @Override
    protected final String getType() {
        return command.getName();
    }

}
