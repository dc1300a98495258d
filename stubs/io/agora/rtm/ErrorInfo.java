// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: a failure.
package io.agora.rtm;

/**
 * A failure: the hub's code (101 not logged in, 102 not a member of the channel, 1 other), 3 for a
 * peer that is not logged in, or 1 with a description when the hub cannot be reached.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode) {
        this(errorCode, "");
    }

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", errorDescription='" + errorDescription + "'}";
    }
}
