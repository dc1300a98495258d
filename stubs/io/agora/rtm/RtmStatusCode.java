// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: status codes.
package io.agora.rtm;

/** Connection states and reasons, and the peer-message codes the stand-in reports. */
public class RtmStatusCode {
    public interface ConnectionState {
        int CONNECTION_STATE_DISCONNECTED = 1;
        int CONNECTION_STATE_CONNECTING = 2;
        int CONNECTION_STATE_CONNECTED = 3;
        int CONNECTION_STATE_RECONNECTING = 4;
        int CONNECTION_STATE_ABORTED = 5;
    }

    public interface ConnectionChangeReason {
        int CONNECTION_CHANGE_REASON_LOGIN = 1;
        int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
        int CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4;
        int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
        int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        int CONNECTION_CHANGE_REASON_BANNED_BY_SERVER = 7;
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    public interface PeerMessageError {
        int PEER_MESSAGE_ERR_OK = 0;
        int PEER_MESSAGE_ERR_FAILURE = 1;
        int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
    }
}
