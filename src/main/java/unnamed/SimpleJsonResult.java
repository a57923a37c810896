package unnamed;

/**
 * A JsonResult whose type string is given at construction and which carries no result data.
 */
public final class SimpleJsonResult extends JsonResult {
    private String resultType;

    SimpleJsonResult(int resultCode, String taskUid, String resultType) {
        super(resultCode, taskUid);
        this.resultType = resultType;
    }

    @Override
    protected final String getType() {
        return resultType;
    }
}
