package com.dorrarex.kts.antitheft.remoting;

import com.dorrarex.kts.antitheft.ActionInfo;

import unnamed.RemoteCommand;

public interface IRemoteCommandFactory {

    /**
     * Returns the command that runs one remote action.
     */
    public RemoteCommand createCommand(ActionInfo action);
}
