/*
 * Outcome of a background task, built only through the three factories. A success carries data and
 * code 0. An error carries a caller-chosen code and optional data. A connection error carries code
 * 0 and null data. The fields are public and can be reassigned after creation.
 */
package pt.cytafen.core.ggutils.server;

public class GGAsyncTaskResult {
    public enum RESPONSE_STATUS {SUCCESS, ERROR, CONNECTION_ERROR}

    public RESPONSE_STATUS status;
    public int errorCode;
    public Object data;

    private GGAsyncTaskResult(RESPONSE_STATUS status, int errorCode, Object data) {
        this.status = status;
        this.errorCode = errorCode;
        this.data = data;
    }

    public static GGAsyncTaskResult newSuccessResponse(Object data) {
        return new GGAsyncTaskResult(RESPONSE_STATUS.SUCCESS, 0, data);
    }

    public static GGAsyncTaskResult newErrorResponse(int errorCode, Object data) {
        return new GGAsyncTaskResult(RESPONSE_STATUS.ERROR, errorCode, data);
    }

    public static GGAsyncTaskResult newConnErrorResponse() {
        return new GGAsyncTaskResult(RESPONSE_STATUS.CONNECTION_ERROR, 0, null);
    }
}
