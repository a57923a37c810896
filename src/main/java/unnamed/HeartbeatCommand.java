package unnamed;

/**
 * The request carries only a code and no data. shouldSync keeps the default of true.
 */
public final class HeartbeatCommand extends ServerCommand {

    public HeartbeatCommand(KavConnection task, SessionBeginResponse conn) {
        super(task, conn);
    }


    @Override
    public final Command buildRequest() {
        Command command = new Command();
        command.setCode(9);
        command.setData(null);

        return command;
    }

}
