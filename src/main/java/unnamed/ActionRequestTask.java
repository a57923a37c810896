/*
 * Wraps an ActionTask's result code and id as a JsonResult whose type is the task's name;
 * isSatisfied returns true unconditionally.
 */
package unnamed;

final class ActionRequestTask extends JsonResult
{
    private ActionTask task;
    
    ActionRequestTask(ActionTask task, int resultCode, String id)
    {
        super(resultCode, id);
        this.task = task;
    }
    
    @Override
    protected final String getType()
    {
        return this.task.getName();
    }

    @Override
    public final boolean isSatisfied()
    {
        return true;
    }
}
