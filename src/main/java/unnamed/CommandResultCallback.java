/*
 * Receives the result of a remote command, which RemoteCommandBase.sendResult builds and passes
 * here.
 */
package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;

public interface CommandResultCallback {

    void onResult(ConditionCheck kond) throws WrongSynchDataException;

}
