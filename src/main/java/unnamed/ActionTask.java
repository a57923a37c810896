/*
 * Sends each command result to the callback as an ActionRequestTask, using as its id the email
 * from the params, which must be a CredentialsHolder.
 */
package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;

public abstract class ActionTask extends RemoteCommandBase
{
    @Override
    protected void sendResult(int result) throws WrongSynchDataException
    {
        getCallback().onResult(new ActionRequestTask(this, result, ((CredentialsHolder)getParams()).getEmail()));
    }
}
