/*
 * Remotely triggered command that holds parameters and a result callback, runs through execute and
 * reports when it has finished.
 */
package unnamed;

import com.dorrarex.kts.antitheft.WrongSynchDataException;

public interface RemoteCommand {

    String getName();

    void setParams(StringHolder holder);

    void setCallback(CommandResultCallback callback);

    boolean isFinished();

    void execute() throws WrongSynchDataException;

    StringHolder getParams();
}
