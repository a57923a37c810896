package unnamed;

/**
 * A command result that carries data (the location found, the photo taken) in ResultData.
 */
final class CommandDataResult extends JsonResult {
    private final String type;
    private final Object data;

    CommandDataResult(int resultCode, String taskUid, String type, Object data) {
        super(resultCode, taskUid);
        this.type = type;
        this.data = data;
    }

    @Override
    protected final String getType() {
        return type;
    }

    @Override
    protected final Object getResultData() {
        return data;
    }
}
