/*
 * Listener for voice-room events: Agora RTC engine callbacks such as users joining, leaving,
 * muting, volume levels and stream data, plus room-level notifications like closing, lock, role
 * and permission changes, chat messages, kicks, mic invitations, seat swaps and users entering or
 * leaving. Every method except onRoomSleepStateChanged has an empty default body, so a listener
 * overrides only the events it cares about. onRoomSleepStateChanged must be implemented, and it
 * answers through the nested OnResultCallBack instead of a return value.
 */
package cool.timo.android.inner.interfaces;

import cool.timo.android.repository.model.ChangeRoomData;
import cool.timo.android.repository.model.InviteUpMicData;
import cool.timo.android.repository.model.KickUserData;
import cool.timo.android.repository.model.OutOrInRoomData;
import cool.timo.android.repository.model.RoleChangeMessage;
import cool.timo.android.repository.model.RoomCloseMessage;
import cool.timo.android.repository.model.RoomInfoChangeMessage;
import cool.timo.android.repository.model.RoomPublishState;
import cool.timo.android.repository.model.RoomUserMessageData;
import cool.timo.android.repository.model.SwapMicData;
import cool.timo.android.repository.model.UpdateRoomBackground;
import cool.timo.android.repository.model.UpdateRoomConfig;
import cool.timo.android.repository.model.UpdateRoomPermission;
import cool.timo.android.ui.chat.bean.ChannelMessage;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AgoraICallback {
    default void onUserJoined(int uid, int elapsed) {

    }

    default void onUserOffline(final int uid, final int reason) {

    }

    default void onUserMuteAudio(int uid, boolean muted) {

    }

    /**
     * speakers holds the Agora engine's per-speaker volume entries, and totalVolume is the
     * combined level reported alongside them.
     */
    default void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

    }

    /**
     * data is the raw byte payload received on the given stream from the given user, left
     * undecoded here.
     */
    default void onStreamMessage(int uid, int streamId, byte[] data) {

    }

    default void onRTCTokenExpire() {

    }

    default void onRoomClose(RoomCloseMessage roomCloseMessage) {

    }

    default void onLockStateChanged(long roomId, int lockState) {

    }

    default void onRoleChange(RoleChangeMessage roleChangeMessage) {

    }

    default void onChangeRoomData(ChangeRoomData changeRoomData, String type) {

    }

    default void onSendChannelMessageSuccess(ChannelMessage channelMessage) {

    }

    default void onReceiveChatMessage(ChannelMessage channelMessage, boolean isMic) {

    }

    default void onKickUser(KickUserData kickUserData) {

    }

    default void onInviteUpMicData(InviteUpMicData inviteUpMicData) {

    }

    default void onRoomPermissionChanged(UpdateRoomPermission updateRoomPermission) {

    }

    default void onRoomNoticeChanged(UpdateRoomConfig updateRoomConfig) {

    }

    default void onRoomInfoChange(RoomInfoChangeMessage roomInfoChangeMessage) {

    }

    default void onUserTypeChanged(long rid, boolean isCute) {

    }

    default void onRoomBackgroundChanged(UpdateRoomBackground updateRoomBackground) {

    }

    default void onSwapMic(SwapMicData swapMicData) {

    }

    default void onPublishStateChange(RoomPublishState roomPublishState, String reason) {

    }

    /**
     * As the only abstract method, this lets the interface be implemented with a lambda; the
     * outcome is handed to onResultCallBack.
     */
    void onRoomSleepStateChanged(boolean isBroadcaster, OnResultCallBack<Boolean> onResultCallBack);

    default void onClearRoomMessage(RoomUserMessageData roomUserMessageData) {

    }

    default void onOutRoom(OutOrInRoomData outOrInRoomData) {

    }

    default void onInRoom(OutOrInRoomData outOrInRoomData) {

    }

    /**
     * Both methods are no-op defaults, so a caller can override only onSuccess; onError carries no
     * error detail.
     */
    interface OnResultCallBack<T> {
        default void onSuccess(T result) {

        }

        default void onError() {

        }
    }
}
