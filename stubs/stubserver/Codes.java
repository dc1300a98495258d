package stubserver;

/** The envelope status codes the app branches on (inventory B.0), plus the server's own few. */
public final class Codes {
    private Codes() {}

    public static final int OK = 0;
    /** Generic failure with a message the app toasts. */
    public static final int FAIL = 1;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int SERVER_ERROR = 500;

    public static final int TOKEN_INVALID = 100002;
    public static final int TOKEN_EXPIRED = 100003;
    /** Wrong or expired SMS code: the verify screen clears its input on exactly this code. */
    public static final int SMS_CODE_WRONG = -3;
    public static final int SMS_NEED_CAPTCHA = 111112;
    public static final int THIRD_LOGIN_FAILED = 200001;
    public static final int ACCOUNT_REMOVED = 200004;
    public static final int FROZEN_LOGIN = 200005;

    public static final int FORBID_LOGIN = 500001;
    public static final int FORBID_CREATE_ROOM = 500002;
    public static final int FORBID_IN_ROOM = 500003;
    public static final int FORBID_CHAT = 500004;

    public static final int FAMILY_HAS_APPLY_CREATE = 60001;
    public static final int FAMILY_HAS_FAMILY = 60002;
    public static final int FAMILY_CANT_JOIN = 60003;

    public static final int ROOM_400001 = 400001;
    /** swapMic: the target seat is taken or locked (the app toasts msg). */
    public static final int ROOM_MIC_TAKEN = 400218;
    public static final int MOMENT_DELETED = 400002;
    public static final int ROOM_CLOSED = 400225;
    public static final int NOT_IN_ROOM = 400300;
    public static final int ROOM_LOCKED = 400501;
    public static final int ROOM_WRONG_PASSWORD = 400502;

    // IM (answered in the IM hub's own {code, desc} shape)
    public static final int IM_NOT_LOGGED_IN = 6014;
    public static final int IM_SIG_INVALID = 70001;
    public static final int IM_REVOKE_TOO_LATE = 20016;
    public static final int IM_NO_PERMISSION = 10007;
    public static final int IM_GROUP_NOT_FOUND = 10010;
    public static final int IM_BAD_REQUEST = 6017;
}
