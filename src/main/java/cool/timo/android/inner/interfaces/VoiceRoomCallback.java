/*
 * Every method is abstract, so implementers must handle login failure and success, kicks, mic
 * invitations, room close, leaving and not-in-room events, since none has a default.
 */
package cool.timo.android.inner.interfaces;

import cool.timo.android.repository.model.InviteUpMicData;
import cool.timo.android.repository.model.KickUserData;
import cool.timo.android.repository.model.RoomData;

public interface VoiceRoomCallback {
    void onLoginVoiceRoomFailed(int errorCode, String errorMsg);

    void onLoginRoomSuccess(RoomData roomData);

    void onKickUser(KickUserData kickUserData);

    void onInviteUpMicData(InviteUpMicData inviteUpMicData);

    void onRoomClose();

    void onOutRoom();

    void onNotInRoom();
}
