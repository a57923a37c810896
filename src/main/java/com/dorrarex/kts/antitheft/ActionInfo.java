package com.dorrarex.kts.antitheft;

import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;

import java.io.Serializable;

/**
 * One remote action: fetched from the portal (id and params from the server) or started locally
 * by an SMS command (mPhone is then the sender to answer).
 */
public class ActionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String actionId;
    public String actionParams;
    public int actionResult;
    public IRemoteCommandFactory$ActionName actionName;
    public String mPhone;
    public boolean local;

    public ActionInfo(IRemoteCommandFactory$ActionName actionName, boolean local) {
        this.actionName = actionName;
        this.local = local;
    }
}
