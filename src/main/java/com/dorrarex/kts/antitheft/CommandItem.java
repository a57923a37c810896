package com.dorrarex.kts.antitheft;

public class CommandItem extends QueueItem {
    private static final long serialVersionUID = 1215104515699523242L;
    private ActionInfo mActionInfo;

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    public CommandItem(ActionInfo actionInfo) {
        this.mActionInfo = actionInfo;
    }

    /**
     * With no action info the id is null, so all such items are equal to each other as queue
     * items.
     */
    @Override
    public String getUniqueId() {
        return mActionInfo != null ? mActionInfo.actionId : null;
    }
}
