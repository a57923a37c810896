package unnamed;

import org.json.JSONObject;

/**
 * Base for task results sent as JSON. isSatisfied is false here, so a handler keeps the queue item
 * unless a subclass overrides it.
 */
public abstract class JsonResult implements ConditionCheck {
    private String id;
    private int resultCode;

    protected JsonResult(int resultCode, String taskUid) {
        this.resultCode = resultCode;
        id = taskUid;
    }

    /**
     * Builds an object with Id, Type, ResultCode and ResultData. If any put throws, it returns
     * null, so callers must check for null.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("Type", getType());
            json.put("ResultCode", resultCode);
            json.put("ResultData", getResultData());
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    protected Object getResultData() {
        return JSONObject.NULL;
    }

    protected abstract String getType();

    public String getId() {
        return id;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }
}
