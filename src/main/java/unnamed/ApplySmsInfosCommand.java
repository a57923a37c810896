/*
 * Appends the SMS entries received from the server to the stored SMS settings, and replies with a
 * command of code 7 that has no payload.
 */
package unnamed;

import java.util.Arrays;

public final class ApplySmsInfosCommand extends ServerCommand {
    private SmsInfoArray smsInfos;

    public ApplySmsInfosCommand(KavConnection connection, SessionBeginResponse sessionBeginResponse) {
        super(connection, sessionBeginResponse);
    }

    /**
     * Must be set before buildRequest, which dereferences it without a check.
     */
    public final void setSmsInfos(SmsInfoArray smsInfoArray) {
        this.smsInfos = smsInfoArray;
    }

    @Override
    public final Command buildRequest() {
        appContext.getSettings().smsSettings.smsInfos.addAll(Arrays.asList(this.smsInfos.getSmsInfos()));
        Command command = new Command();
        command.setCode(7);
        command.setData((XmlPayload)null);
        return command;
    }

}
