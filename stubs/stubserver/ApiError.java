package stubserver;

/** An app-level failure: answered as HTTP 200 with {status, state:"fail", msg, data}. */
public class ApiError extends RuntimeException {
    public final int status;
    public final Object data;

    public ApiError(int status, String msg, Object data) {
        super(msg);
        this.status = status;
        this.data = data;
    }

    public ApiError(int status, String msg) {
        this(status, msg, null);
    }
}
