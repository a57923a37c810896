/*
 * Rebuilds the stored subscriptions from a server request and replies with a hash of the result
 * under code 4. The subscription map links each subscription key to a type value. After all
 * subscriptions are cleared, every key whose value appears in the request's type list is enabled.
 * setRequest and setSubscriptionMap must both be called before buildRequest.
 */
package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class ApplySubscriptionsCommand extends ServerCommand {
    private Map subscriptionMap;
    private ResultTypesCommand request;

    public ApplySubscriptionsCommand(KavConnection connection, SessionBeginResponse sessionBeginResponse) {
        super(connection, sessionBeginResponse);
    }

    public final void setRequest(ResultTypesCommand request) {
        this.request = request;
    }

    public final void setSubscriptionMap(Map subscriptionMap) {
        this.subscriptionMap = subscriptionMap;
    }

    @Override
    public final Command buildRequest() throws CommandProcessException {
        Command command = new Command();
        command.setCode(4);

        try {
            HashPayload result = this.applySubscriptions(this.request);
            command.setData(result);
            return command;
        } catch (IOException e) {
            throw new CommandProcessException("Failed to read subscriptions", e);
        }
    }

    private HashPayload applySubscriptions(ResultTypesCommand command) throws IOException {
        // Clearing first makes the result depend only on this request, not on earlier ones.
        appContext.getSubscriptions().clear();
        Vector types = command.getTypes();
        Set set = this.subscriptionMap.keySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            // Matching uses the types vector's equality on the mapped value: with a map of 5 to
            // some type T, and T in the request, subscription 5 is enabled.
            if (types.contains(this.subscriptionMap.get(key))) {
                appContext.getSubscriptions().setEnabled(key.intValue(), true);
            }
        }

        HashPayload result = new HashPayload();
        // Hashed with 0 as the second argument, the same start value used for the license hash in
        // settings replies.
        result.setHashFromInt(HashCalculator.hash(appContext.getSubscriptions().serializeForHash(), 0));
        return result;
    }

}
