/*
 * Keeps a single process-wide voice room session: one RTC engine for audio, one RTM client for
 * signalling, and the state of the room visit in progress. Callers log in with rtmLogin, then use
 * joinRtmChannel and joinChannel, registering an AgoraICallback that receives the room's events.
 * Engine and signalling callbacks arrive on SDK threads and are posted to the main thread through
 * runOnMain before they touch fields or the callback. Incoming text flows from onSignal to
 * onVoiceRoomMessage or onPlainChannelMessage, is parsed into a typed payload, and reaches one
 * callback method. resetRoomState clears everything tied to a visit when the room id changes or
 * the channel is left.
 */
package cool.timo.android.helper.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import cool.timo.android.TimoApplication;
import cool.timo.android.helper.config.GlobalConfigsHelper;
import cool.timo.android.helper.event.LoggerUtils;
import cool.timo.android.helper.room.message.MessageHelper;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.interfaces.AgoraICallback;
import cool.timo.android.inner.interfaces.ICallback;
import cool.timo.android.inner.network.ChatGifImage;
import cool.timo.android.inner.utils.GsonConverter;
import cool.timo.android.repository.model.ChangeRoomData;
import cool.timo.android.repository.model.CuteNewChangeMessage;
import cool.timo.android.repository.model.EmojiMessage;
import cool.timo.android.repository.model.InviteUpMicData;
import cool.timo.android.repository.model.KickUserData;
import cool.timo.android.repository.model.MicInfo;
import cool.timo.android.repository.model.OutOrInRoomData;
import cool.timo.android.repository.model.PhotoImageMessage;
import cool.timo.android.repository.model.RoleChangeMessage;
import cool.timo.android.repository.model.RoomCloseMessage;
import cool.timo.android.repository.model.RoomData;
import cool.timo.android.repository.model.RoomInfo;
import cool.timo.android.repository.model.RoomInfoChangeMessage;
import cool.timo.android.repository.model.RoomLockChangeMessage;
import cool.timo.android.repository.model.RoomMessage;
import cool.timo.android.repository.model.RoomPublishState;
import cool.timo.android.repository.model.RoomStayCycle;
import cool.timo.android.repository.model.RoomUserMessageData;
import cool.timo.android.repository.model.SwapMicData;
import cool.timo.android.repository.model.UpdateRoomBackground;
import cool.timo.android.repository.model.UpdateRoomConfig;
import cool.timo.android.repository.model.UpdateRoomPermission;
import cool.timo.android.repository.model.VoiceRoomMessage;
import cool.timo.android.ui.chat.bean.ChannelMessage;
import cool.timo.android.ui.chat.bean.EmojiChannelMessage;
import cool.timo.android.ui.chat.bean.GifChannelMessage;
import cool.timo.android.ui.chat.bean.PhotoChannelMessage;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 语聊房核心：声网 RTC（语音）和 RTM（房间信令）
 * <p>
 * RTC: one channel per room, named after the room id, joined with RoomData.rtcToken and the current
 * user id as uid. The client role is broadcaster while the user holds a mic seat, audience
 * otherwise.
 * <p>
 * RTM: logged in with RoomData.rtmToken and the user id; one channel per room (the room id). Every
 * channel message (member "0" is the server) and every peer message is a JSON object, parsed on the
 * main thread and handed to the registered {@link AgoraICallback}:
 * <ul>
 * <li>A {@link VoiceRoomMessage} envelope {@code {"messageType":"VOICE_ROOM","functionType":F,
 *     "senderId":..,"messageValue":..,"message":PAYLOAD}}, taken only from the server ("0"). F
 *     selects the payload and the callback:
 *   <ul>
 *   <li>UP_MIC, DOWN_MIC, KICK_MIC, SETUP_MIC: ChangeRoomData → onChangeRoomData(data, F)</li>
 *   <li>SWAP_MIC: SwapMicData → onSwapMic</li>
 *   <li>KICK_USER: KickUserData → onKickUser</li>
 *   <li>INVITE_UP_MIC: InviteUpMicData → onInviteUpMicData</li>
 *   <li>ROLE_CHANGE: RoleChangeMessage → onRoleChange</li>
 *   <li>IN_ROOM / OUT_ROOM: OutOrInRoomData → onInRoom / onOutRoom</li>
 *   <li>ROOM_CLOSE: RoomCloseMessage → onRoomClose</li>
 *   <li>ROOM_INFO_CHANGE: RoomInfoChangeMessage → onRoomInfoChange</li>
 *   <li>PUBLISH, STOP_PUBLISH: RoomPublishState → onPublishStateChange(state, F)</li>
 *   <li>ROOM_LOCK_CHANGE: RoomLockChangeMessage → onLockStateChanged(roomId, encryptionState)</li>
 *   <li>CUTE_NEW_CHANGE: CuteNewChangeMessage → onUserTypeChanged(userId, type)</li>
 *   <li>ROOM_BACKGROUND: UpdateRoomBackground → onRoomBackgroundChanged</li>
 *   <li>ROOM_PERMISSION: UpdateRoomPermission → onRoomPermissionChanged</li>
 *   <li>ROOM_NOTICE: UpdateRoomConfig → onRoomNoticeChanged</li>
 *   <li>CLEAR_SCREEN: RoomUserMessageData → onClearRoomMessage</li>
 *   <li>chat, payload RoomMessage&lt;T&gt; as the room message endpoints echo it, turned into a
 *       ChannelMessage by MessageHelper → onReceiveChatMessage(message, checkMicIndex):
 *       ROOM_CHAT_MESSAGE (type 1, content = messageValue), SEND_ACCOUNT_ID (type 2, gameId =
 *       accountId), GIF (type 11, T ChatGifImage), PHOTO (type 12, T PhotoImageMessage), EMOJI
 *       (type 15, T EmojiMessage). The sender already shows its own message from the echo, so
 *       these are skipped when they come from the current user.</li>
 *   </ul></li>
 * <li>A plain {@link ChannelMessage} (no functionType, a "type" of 1..17) → onReceiveChatMessage.</li>
 * </ul>
 * A top-level {@code "checkMicIndex": true} marks a chat message shown only to users on a mic.
 * <p>
 * Public state is read and written on the main thread.
 */
public class AgoraHelper {

    private final static String TAG = "AgoraHelper";

    // Agora App ID (RTC and RTM)
    private static final String APP_ID = "timo_agora_app_id";

    // 音量提示间隔（毫秒）
    private static final int VOLUME_INDICATION_INTERVAL = 500;

    // 未单独设置时的用户音量
    private static final int MAX_USER_VOLUME = 100;

    // RTM: not logged in
    private static final int RTM_ERR_NOT_LOGGED_IN = 101;

    // roomRoleState: 0 不在房间, 1 在房间, 2 房主
    private static final int ROLE_STATE_NONE = 0;
    private static final int ROLE_STATE_MEMBER = 1;
    private static final int ROLE_STATE_OWNER = 2;

    private static final long ONE_MINUTE = 60_000L;

    // Chat types that the sender shows itself from the server's echo.
    private static final Set<Integer> USER_CHAT_TYPES = new HashSet<>();

    static {
        // onPlainChannelMessage drops plain messages of these types that carry the current user's
        // own senderId. Plain types outside this set are delivered even when the current user sent
        // them.
        USER_CHAT_TYPES.add(ChannelMessage.TEXT);
        USER_CHAT_TYPES.add(ChannelMessage.TEXT_ROOM_GAME_ID);
        USER_CHAT_TYPES.add(ChannelMessage.GIF_MESSAGE);
        USER_CHAT_TYPES.add(ChannelMessage.PHOTO_MESSAGE);
        USER_CHAT_TYPES.add(ChannelMessage.EMOJI_MESSAGE);
    }

    /**
     * Kotlin callers read it as {@code AgoraHelper.instance}, Java ones through getInstance().
     */
    public static final AgoraHelper instance = new AgoraHelper();

    /**
     * Created lazily by handler(). It is volatile because SDK threads call runOnMain, which reads
     * it off the main thread.
     */
    private volatile Handler mainHandler;

    // ---- RTC ----
    private RtcEngine mRtcEngine;
    /**
     * The channel and narrowed uid the engine sits in, or null after leaving. joinChannel compares
     * both to decide whether to leave first.
     */
    private String mJoinedChannel;
    private int mJoinedUid;
    /**
     * Starts muted. joinChannel and muteAudio set it, and setMyMicIndex reapplies it after
     * switching role.
     */
    private boolean mMuted = true;
    private boolean mBroadcaster;

    // ---- RTM ----
    private RtmClient mRtmClient;
    /**
     * Volatile because rtmClientListener clears it on an SDK thread when the connection drops,
     * while the main thread reads it.
     */
    private volatile boolean mRtmLogin;
    private String mRtmUserId;
    private String mRtmToken;
    private RtmChannel mRtmChannel;
    private String mRtmChannelId;
    /**
     * True only after the join callback succeeded for the current mRtmChannel. joinRtmChannel
     * skips rejoining only in that case.
     */
    private boolean mRtmChannelJoined;

    // ---- room state ----
    private AgoraICallback mAgoraICallback;
    /**
     * Null outside a room. Incoming messages that name another room are compared against it and
     * mostly dropped.
     */
    private Long mRoomId;
    private RoomData mRoomData;
    private int mMyMicIndex = -1;
    private int mRoomRoleState = ROLE_STATE_NONE;
    private boolean mCuteNew;
    /**
     * 0 when no boost runs. IN_ROOM adds to mBoostingRoomEnterCount only while this is positive.
     */
    private long mBoostRoomStartTime;
    private int mBoostingRoomEnterCount;
    /**
     * Null until the first message is cached, and reset to null by resetRoomState.
     */
    private List<ChannelMessage> mChannelMessage;
    /**
     * resetRoomState leaves this map alone, and only rtmLogout clears it, so a volume chosen for a
     * user still applies in the next room.
     */
    private final Map<Long, Integer> mMicUserVolume = new HashMap<>();

    // 停留时长打点
    private long mEnterRoomTime;
    /**
     * Event names already logged in this visit, so each stay event fires at most once until
     * resetRoomState clears the set.
     */
    private final Set<String> mStayEventsLogged = new HashSet<>();

    // 新建房间后 1 / 5 分钟的进房人数打点
    private int mCreateRoomEnterCount;
    /**
     * The exact Runnable objects posted, kept so cancelCreateRoomLogs can remove these posts and
     * no others from the main handler.
     */
    private Runnable mCreateRoomOneMinTask;
    private Runnable mCreateRoomFiveMinTask;

    // 房间休眠：房主端在 roomSleepTime 秒无人说话后上报 sleep，有人说话再上报 active
    private long mLastSpeakTime;
    private boolean mRoomSleeping;
    /**
     * True while a sleep or active report awaits its result. checkRoomSleep sends no second report
     * meanwhile.
     */
    private boolean mSleepReporting;

    // ---- audio mixing ----
    private OnAudioMixingStateListener mAudioMixingStateListener;

    /**
     * Audio mixing state changes (state Constants.AUDIO_MIXING_STATE_*, reason
     * Constants.AUDIO_MIXING_REASON_*), on the main thread.
     */
    public interface OnAudioMixingStateListener {
        void onAudioMixingStateChanged(int state, int reason);
    }

    private AgoraHelper() {
    }

    public static AgoraHelper getInstance() {
        return instance;
    }

    // ================= RTC =================

    /**
     * Joins the room's voice channel (the same channel again only refreshes role, mute and
     * callback) and makes callback the receiver of the room's events.
     */
    public void joinChannel(Context context, String rtcToken, String channelName, long uid, boolean muteVoice,
                            Long roomId, AgoraICallback callback, boolean isBroadcaster, RoomData roomData) {
        Log.i(TAG, "joinChannel channel: " + channelName + " uid: " + uid + " broadcaster: " + isBroadcaster);

        // A different room id, including the first join when mRoomId is still null, starts a new
        // visit: per-visit state is cleared and the stay timer restarts. Rejoining the same room
        // keeps the counters, the logged stay events and the role.
        if (!Objects.equals(mRoomId, roomId)) {
            resetRoomState();
            mEnterRoomTime = SystemClock.elapsedRealtime();
        }
        mRoomId = roomId;
        if (roomData != null) {
            mRoomData = roomData;
            // The role comes from roomData only while it is unknown. A role already set in this
            // visit, for example by ROLE_CHANGE, is kept.
            if (mRoomRoleState == ROLE_STATE_NONE) {
                mRoomRoleState = "owner".equals(roomData.getRoomRole()) ? ROLE_STATE_OWNER : ROLE_STATE_MEMBER;
            }
        } else if (mRoomRoleState == ROLE_STATE_NONE) {
            mRoomRoleState = ROLE_STATE_MEMBER;
        }
        mAgoraICallback = callback;
        mBroadcaster = isBroadcaster;
        mMuted = muteVoice;
        // Silence is counted from the join, so an owner entering a quiet room reports sleep only
        // after a full roomSleepTime.
        mLastSpeakTime = SystemClock.uptimeMillis();

        // If the engine cannot be created, the callback and room state stay set, but no audio
        // channel is joined.
        RtcEngine engine = ensureRtcEngine(context);
        if (engine == null) {
            return;
        }
        // A room id turned into text as "null" counts as missing, like an empty name. The room
        // state set above is kept either way.
        if (TextUtils.isEmpty(channelName) || "null".equals(channelName)) {
            Log.w(TAG, "joinChannel without a channel name");
            return;
        }

        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_STANDARD, Constants.AUDIO_SCENARIO_CHATROOM_ENTERTAINMENT);
        engine.enableAudio();
        engine.setDefaultAudioRoutetoSpeakerphone(true);
        // Volume reports every 500 ms feed onAudioVolumeIndication and checkRoomSleep. The
        // smoothing factor is 3, and false leaves out voice activity detection for the local user.
        engine.enableAudioVolumeIndication(VOLUME_INDICATION_INTERVAL, 3, false);
        engine.setClientRole(isBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        engine.muteLocalAudioStream(muteVoice);

        // RTC uids are ints. The long user id is narrowed here, and the same narrowed value is
        // stored in mJoinedUid for the comparison below.
        int rtcUid = (int) uid;
        // Another room (or another user): leave first, the engine is in one channel at a time.
        if (mJoinedChannel != null && (!mJoinedChannel.equals(channelName) || mJoinedUid != rtcUid)) {
            engine.leaveChannel();
            mJoinedChannel = null;
        }
        // The same channel again answers ERR_JOIN_CHANNEL_REJECTED: still in it, nothing to do.
        int result = engine.joinChannel(rtcToken, channelName, null, rtcUid);
        if (result == 0 || result == -Constants.ERR_JOIN_CHANNEL_REJECTED) {
            mJoinedChannel = channelName;
            mJoinedUid = rtcUid;
        } else {
            Log.w(TAG, "joinChannel failed: " + result);
        }

        // Applied after the join, so volumes chosen earlier take effect for the users already on
        // mics in this channel.
        if (roomData != null) {
            adjustMicListUserVolume(roomData.getMicInfos());
        }
    }

    /**
     * Leaves the voice channel and forgets the room (id, data, role, seat, chat cache, callback).
     */
    public void leaveChannel() {
        Log.i(TAG, "leaveChannel channel: " + mJoinedChannel);
        // Leaves only when a join had succeeded. The engine itself is kept for the next room and
        // for music mixing.
        if (mRtcEngine != null && mJoinedChannel != null) {
            mRtcEngine.leaveChannel();
        }
        mJoinedChannel = null;
        mAgoraICallback = null;
        mRoomId = null;
        mRoomData = null;
        resetRoomState();
    }

    /**
     * Renews the voice token; role 1 = broadcaster, 2 = audience.
     */
    public void renewToken(String token, int role) {
        Log.i(TAG, "renewToken role: " + role);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (mRoomData != null) {
            // The renewed token is also written into the room data, so callers reading getRoomData
            // see the current token.
            mRoomData.setRtcToken(token);
        }
        // Only Constants.CLIENT_ROLE_BROADCASTER, the 1 above, makes the client a broadcaster. Any
        // other role value, not only 2, means audience.
        mBroadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        if (mRtcEngine != null) {
            mRtcEngine.renewToken(token);
            mRtcEngine.setClientRole(mBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    public void muteAudio(boolean mute) {
        // Remembered so setMyMicIndex can restore the mute state when the seat, and with it the
        // role, changes.
        mMuted = mute;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(mute);
        }
    }

    /**
     * User id → playback volume (0..100) chosen for that user; users without an entry play at 100.
     */
    public Map<Long, Integer> getMicUserVolume() {
        return mMicUserVolume;
    }

    public void changeMicUserVolume(Long userId, int volume) {
        if (userId == null) {
            return;
        }
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0. The value is stored even without
        // an engine, and adjustMicListUserVolume applies it later.
        int value = Math.max(0, Math.min(MAX_USER_VOLUME, volume));
        mMicUserVolume.put(userId, value);
        if (mRtcEngine != null) {
            // intValue narrows the user id the same way joinChannel narrows uids, so both name the
            // same RTC user.
            mRtcEngine.adjustUserPlaybackSignalVolume(userId.intValue(), value);
        }
    }

    /**
     * Applies the chosen volumes to the users now on the mics (the engine forgets them when a user
     * leaves the voice channel).
     */
    public void adjustMicListUserVolume(List<MicInfo> micInfos) {
        if (micInfos == null || mRtcEngine == null) {
            return;
        }
        for (MicInfo micInfo : micInfos) {
            if (micInfo == null || micInfo.getUserId() == null) {
                continue;
            }
            // Users without a stored volume are left untouched and keep the engine's default
            // level.
            Integer volume = mMicUserVolume.get(micInfo.getUserId());
            if (volume != null) {
                mRtcEngine.adjustUserPlaybackSignalVolume(micInfo.getUserId().intValue(), volume);
            }
        }
    }

    // ================= audio mixing =================

    public void setAudioMixingStateListener(OnAudioMixingStateListener listener) {
        mAudioMixingStateListener = listener;
    }

    public void startAudioMixing(String path) {
        // Music can start before any channel is joined. The engine is then created from the
        // application context.
        RtcEngine engine = ensureRtcEngine(null);
        if (engine == null || TextUtils.isEmpty(path)) {
            // Failures use the same listener path as engine state changes, so the caller handles
            // both kinds of failure in one place.
            notifyAudioMixingState(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
            return;
        }
        // The arguments mean no loopback only, mixed with the microphone rather than replacing it,
        // played once.
        int result = engine.startAudioMixing(path, false, false, 1);
        if (result != 0) {
            Log.w(TAG, "startAudioMixing failed: " + result);
            notifyAudioMixingState(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
        }
    }

    public void pauseAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }
    }

    public void resumeAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
        }
    }

    public void stopAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    /**
     * Music volume 0..100.
     */
    public void adjustAudioVolume(int volume) {
        if (mRtcEngine != null) {
            // Clamped like user volumes, so 150 becomes 100.
            mRtcEngine.adjustAudioMixingVolume(Math.max(0, Math.min(100, volume)));
        }
    }

    /**
     * ms into the playing file (0 when nothing plays).
     */
    public long getAudioPosition() {
        return mRtcEngine != null ? mRtcEngine.getAudioMixingCurrentPosition() : 0L;
    }

    private void notifyAudioMixingState(int state, int reason) {
        runOnMain(() -> {
            // The listener is read when the post runs on the main thread. One set or cleared in
            // between decides who, if anyone, hears the state.
            OnAudioMixingStateListener listener = mAudioMixingStateListener;
            if (listener != null) {
                listener.onAudioMixingStateChanged(state, reason);
            }
        });
    }

    private RtcEngine ensureRtcEngine(Context context) {
        if (mRtcEngine == null) {
            try {
                // The application context keeps the long-lived engine from holding an Activity.
                Context appContext = context != null ? context.getApplicationContext() : null;
                if (appContext == null) {
                    appContext = TimoApplication.Companion.getContext();
                }
                // Created once. A failed create leaves the field null, and the next call tries
                // again.
                mRtcEngine = RtcEngine.create(appContext, APP_ID, rtcEventHandler);
            } catch (Exception e) {
                Log.e(TAG, "RtcEngine.create failed", e);
            }
        }
        return mRtcEngine;
    }

    /**
     * Each handler that reaches the room callback reads mAgoraICallback only when its post runs on
     * the main thread. A callback cleared by leaveChannel in between is therefore skipped.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.i(TAG, "onJoinChannelSuccess channel: " + channel + " uid: " + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            Log.i(TAG, "onLeaveChannel");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnMain(() -> {
                AgoraICallback callback = mAgoraICallback;
                if (callback != null) {
                    callback.onUserJoined(uid, elapsed);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnMain(() -> {
                AgoraICallback callback = mAgoraICallback;
                if (callback != null) {
                    callback.onUserOffline(uid, reason);
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            runOnMain(() -> {
                AgoraICallback callback = mAgoraICallback;
                if (callback != null) {
                    callback.onUserMuteAudio(uid, muted);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // A null array becomes an empty one, so checkRoomSleep and the callback can always
            // iterate it.
            AudioVolumeInfo[] list = speakers != null ? speakers : new AudioVolumeInfo[0];
            runOnMain(() -> {
                checkRoomSleep(list);
                AgoraICallback callback = mAgoraICallback;
                if (callback != null) {
                    callback.onAudioVolumeIndication(list, totalVolume);
                }
            });
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            notifyAudioMixingState(state, reason);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            // The token warning, the token request and the two token errors all end in the same
            // onRTCTokenExpire. renewToken then takes the fresh token.
            onRtcTokenExpire();
        }

        @Override
        public void onRequestToken() {
            onRtcTokenExpire();
        }

        @Override
        public void onError(int err) {
            Log.w(TAG, "rtc onError: " + err);
            if (err == Constants.ERR_TOKEN_EXPIRED || err == Constants.ERR_INVALID_TOKEN) {
                onRtcTokenExpire();
            }
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            runOnMain(() -> {
                AgoraICallback callback = mAgoraICallback;
                if (callback != null) {
                    callback.onStreamMessage(uid, streamId, data);
                }
            });
        }
    };

    private void onRtcTokenExpire() {
        runOnMain(() -> {
            AgoraICallback callback = mAgoraICallback;
            if (callback != null) {
                callback.onRTCTokenExpire();
            }
        });
    }

    /**
     * Only the owner reports: "sleep" after roomSleepTime seconds without a speaker, "active" as
     * soon as someone speaks again.
     */
    private void checkRoomSleep(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        long now = SystemClock.uptimeMillis();
        boolean speaking = false;
        // Any entry with a volume above 0 counts as speaking, whatever user it belongs to.
        for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
            if (info != null && info.volume > 0) {
                speaking = true;
                break;
            }
        }
        if (speaking) {
            mLastSpeakTime = now;
        }
        RoomData roomData = mRoomData;
        AgoraICallback callback = mAgoraICallback;
        // Every member updates mLastSpeakTime above, but only the owner reports, only with a
        // positive roomSleepTime, and never while a report is outstanding.
        if (roomData == null || callback == null || roomData.getRoomSleepTime() <= 0 || !isRoomOwner() || mSleepReporting) {
            return;
        }
        boolean sleep;
        if (speaking && mRoomSleeping) {
            sleep = false;
        } else if (!speaking && !mRoomSleeping && now - mLastSpeakTime >= roomData.getRoomSleepTime() * 1000L) {
            sleep = true;
        } else {
            return;
        }
        mSleepReporting = true;
        // Captured so a result that arrives after a move to another room leaves the new visit's
        // sleeping flag alone.
        final Long roomId = mRoomId;
        callback.onRoomSleepStateChanged(sleep, new AgoraICallback.OnResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                runOnMain(() -> {
                    mSleepReporting = false;
                    if (Objects.equals(roomId, mRoomId)) {
                        // A null result falls back to the requested state, so a successful report
                        // without a value still flips the flag.
                        mRoomSleeping = result != null ? result : sleep;
                    }
                });
            }

            @Override
            public void onError() {
                runOnMain(() -> {
                    mSleepReporting = false;
                    // Try again one sleep period later.
                    mLastSpeakTime = SystemClock.uptimeMillis();
                });
            }
        });
    }

    // ================= RTM =================

    public boolean isRtmLogin() {
        if (!mRtmLogin || mRtmUserId == null) {
            return false;
        }
        // Logged in counts only for the user now signed in. After an account switch this is false
        // until rtmLogin runs for the new id.
        return mRtmUserId.equals(String.valueOf(CurrentUserHelper.INSTANCE.getCurrentUserId()));
    }

    public void rtmLogin(String token, String userId, ICallback<String> callback) {
        Log.i(TAG, "rtmLogin userId: " + userId);
        RtmClient client = ensureRtmClient();
        if (client == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("rtm client unavailable"));
            }
            return;
        }
        // The token is remembered only on success, and joinRtmChannel reuses it to log in again.
        client.login(token, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                runOnMain(() -> {
                    mRtmLogin = true;
                    mRtmUserId = userId;
                    mRtmToken = token;
                    if (callback != null) {
                        callback.onResult(userId);
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.w(TAG, "rtmLogin failed: " + errorInfo);
                runOnMain(() -> {
                    mRtmLogin = false;
                    if (callback != null) {
                        callback.onError(new Exception("rtm login failed: " + errorInfo));
                    }
                });
            }
        });
    }

    public void rtmLogout() {
        Log.i(TAG, "rtmLogout");
        leaveRtmChannel();
        if (mRtmClient != null) {
            // Logout is requested without waiting for its result, and the login fields are cleared
            // at once.
            mRtmClient.logout(null);
        }
        mRtmLogin = false;
        mRtmUserId = null;
        mRtmToken = null;
        mMicUserVolume.clear();
    }

    /**
     * Joins the room's signalling channel (leaving the one joined before). A session the hub no
     * longer knows is logged in again once with the last token.
     */
    public void joinRtmChannel(String channelId, ICallback<String> callback) {
        Log.i(TAG, "joinRtmChannel channelId: " + channelId);
        if (TextUtils.isEmpty(channelId) || "null".equals(channelId)) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("no channel id"));
            }
            return;
        }
        // The same channel is already joined, so success is reported without leaving or rejoining.
        if (mRtmChannel != null && mRtmChannelJoined && channelId.equals(mRtmChannelId)) {
            if (callback != null) {
                callback.onResult(channelId);
            }
            return;
        }
        leaveRtmChannel();
        joinRtmChannel(channelId, callback, true);
    }

    private void joinRtmChannel(String channelId, ICallback<String> callback, boolean retry) {
        RtmClient client = ensureRtmClient();
        // Each channel gets its own listener bound to its id. onSignal uses that id to drop
        // messages from a channel that has since been replaced.
        RtmChannel channel = client != null ? client.createChannel(channelId, new ChannelListener(channelId)) : null;
        if (channel == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("cannot create rtm channel " + channelId));
            }
            return;
        }
        mRtmChannel = channel;
        mRtmChannelId = channelId;
        // Set to true only by the join callback. While the join is pending, a second call for the
        // same id leaves this channel and starts over.
        mRtmChannelJoined = false;
        channel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                runOnMain(() -> {
                    // A later join or a leave replaced the channel in the meantime. This result is
                    // stale and the caller is not told.
                    if (mRtmChannel != channel) {
                        return;
                    }
                    mRtmChannelJoined = true;
                    if (callback != null) {
                        callback.onResult(channelId);
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.w(TAG, "joinRtmChannel failed: " + errorInfo);
                runOnMain(() -> {
                    // The channel is released only if it is still current. A replaced one was
                    // already released by leaveRtmChannel.
                    if (mRtmChannel == channel) {
                        channel.release();
                        mRtmChannel = null;
                        mRtmChannelId = null;
                        mRtmChannelJoined = false;
                    }
                    // On error 101 with retry still allowed, the client logs in again with the
                    // stored token and user, then retries the join once with retry false. A second
                    // failure therefore reaches the caller instead of looping.
                    boolean notLoggedIn = errorInfo != null && errorInfo.getErrorCode() == RTM_ERR_NOT_LOGGED_IN;
                    if (retry && notLoggedIn && mRtmUserId != null) {
                        mRtmLogin = false;
                        rtmLogin(mRtmToken, mRtmUserId, new ICallback<String>() {
                            @Override
                            public void onResult(String result) {
                                joinRtmChannel(channelId, callback, false);
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (callback != null) {
                                    callback.onError(t);
                                }
                            }
                        });
                    } else if (callback != null) {
                        callback.onError(new Exception("join rtm channel failed: " + errorInfo));
                    }
                });
            }
        });
    }

    public void leaveRtmChannel() {
        RtmChannel channel = mRtmChannel;
        mRtmChannel = null;
        mRtmChannelId = null;
        // The fields are cleared before leaving, so join results that arrive later for this
        // channel see it replaced and are ignored.
        mRtmChannelJoined = false;
        if (channel != null) {
            Log.i(TAG, "leaveRtmChannel channelId: " + channel.getId());
            // leave does not wait for the server, and release frees the channel object right
            // after.
            channel.leave(null);
            channel.release();
        }
    }

    private RtmClient ensureRtmClient() {
        if (mRtmClient == null) {
            try {
                // Created once per process with the application context. A failure leaves the
                // field null, and later calls try again.
                mRtmClient = RtmClient.createInstance(TimoApplication.Companion.getContext(), APP_ID, rtmClientListener);
            } catch (Exception e) {
                Log.e(TAG, "RtmClient.createInstance failed", e);
            }
        }
        return mRtmClient;
    }

    private final RtmClientListener rtmClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Log.i(TAG, "rtm onConnectionStateChanged state: " + state + " reason: " + reason);
            if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED
                    || state == RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED) {
                // Only the flag is cleared here, with no automatic login. isRtmLogin stays false
                // until rtmLogin succeeds again.
                mRtmLogin = false;
            }
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            if (message != null) {
                // The text is copied on the SDK thread, and only that string travels to the main
                // thread.
                String text = message.getText();
                runOnMain(() -> onSignal(text, peerId, null));
            }
        }

        @Override
        public void onTokenExpired() {
            Log.w(TAG, "rtm token expired");
        }
    };

    private final class ChannelListener implements RtmChannelListener {
        private final String channelId;

        ChannelListener(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            if (message != null) {
                String text = message.getText();
                String sender = fromMember != null ? fromMember.getUserId() : null;
                runOnMain(() -> onSignal(text, sender, channelId));
            }
        }
    }

    // ================= signalling messages =================

    /**
     * One channel or peer message, on the main thread (see the class comment for the format).
     */
    private void onSignal(String text, String senderUid, String channelId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Peer messages, whose channelId is null, always pass. Channel messages pass only from the
        // channel currently joined, so a late message from a room already left is dropped.
        if (channelId != null && !channelId.equals(mRtmChannelId)) {
            return;
        }
        JsonObject json;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return;
            }
            json = element.getAsJsonObject();
        } catch (RuntimeException e) {
            Log.w(TAG, "onSignal: not JSON from " + senderUid + ": " + text);
            return;
        }
        // Only a JSON boolean true counts. The string "true", a number or a missing key all give
        // false.
        boolean checkMicIndex = getBoolean(json, "checkMicIndex");
        String functionType = getString(json, "functionType");
        try {
            // Without a functionType, the message is handled as plain chat only if it has a type
            // field. Any other text is ignored without a log.
            if (TextUtils.isEmpty(functionType)) {
                if (json.has("type")) {
                    onPlainChannelMessage(text, checkMicIndex);
                }
            } else if ("0".equals(senderUid)) {
                onVoiceRoomMessage(functionType, text, checkMicIndex);
            } else {
                Log.w(TAG, "onSignal: functionType " + functionType + " not from the server: " + senderUid);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onSignal: cannot handle " + text, e);
        }
    }

    private void onVoiceRoomMessage(String functionType, String text, boolean checkMicIndex) {
        AgoraICallback callback = mAgoraICallback;
        switch (functionType) {
            case "UP_MIC":
            case "DOWN_MIC":
            case "KICK_MIC":
            case "SETUP_MIC": {
                ChangeRoomData data = payload(text, ChangeRoomData.class);
                if (data != null && callback != null) {
                    callback.onChangeRoomData(data, functionType);
                }
                break;
            }
            case "SWAP_MIC": {
                SwapMicData data = payload(text, SwapMicData.class);
                if (data != null && callback != null) {
                    callback.onSwapMic(data);
                }
                break;
            }
            case "KICK_USER": {
                KickUserData data = payload(text, KickUserData.class);
                if (data != null && callback != null) {
                    callback.onKickUser(data);
                }
                break;
            }
            case "INVITE_UP_MIC": {
                InviteUpMicData data = payload(text, InviteUpMicData.class);
                if (data != null && callback != null) {
                    callback.onInviteUpMicData(data);
                }
                break;
            }
            case "ROLE_CHANGE": {
                RoleChangeMessage data = payload(text, RoleChangeMessage.class);
                if (data == null) {
                    break;
                }
                // Only a role change for the current user in the current room updates
                // mRoomRoleState. Every ROLE_CHANGE still reaches the callback.
                if (Objects.equals(mRoomId, data.getRoomId()) && data.getUserId() == currentUserId()) {
                    mRoomRoleState = "owner".equals(data.getDestRole()) ? ROLE_STATE_OWNER : ROLE_STATE_MEMBER;
                }
                if (callback != null) {
                    callback.onRoleChange(data);
                }
                break;
            }
            case "IN_ROOM": {
                OutOrInRoomData data = payload(text, OutOrInRoomData.class);
                if (data == null) {
                    break;
                }
                // Other users entering the current room count toward the creation logs and, while
                // a boost runs, toward the boost count. The user's own entry is not counted.
                if (Objects.equals(mRoomId, data.getRoomId()) && data.getUserId() != currentUserId()) {
                    if (mBoostRoomStartTime > 0) {
                        mBoostingRoomEnterCount++;
                    }
                    mCreateRoomEnterCount++;
                }
                if (callback != null) {
                    callback.onInRoom(data);
                }
                break;
            }
            case "OUT_ROOM": {
                OutOrInRoomData data = payload(text, OutOrInRoomData.class);
                if (data != null && callback != null) {
                    callback.onOutRoom(data);
                }
                break;
            }
            case "ROOM_CLOSE": {
                RoomCloseMessage data = payload(text, RoomCloseMessage.class);
                if (data != null && callback != null) {
                    callback.onRoomClose(data);
                }
                break;
            }
            case "ROOM_INFO_CHANGE": {
                RoomInfoChangeMessage data = payload(text, RoomInfoChangeMessage.class);
                if (data != null && callback != null) {
                    callback.onRoomInfoChange(data);
                }
                break;
            }
            case "PUBLISH":
            case "STOP_PUBLISH": {
                RoomPublishState data = payload(text, RoomPublishState.class);
                // A payload room id of 0 passes, as does any id while no room is set. For example,
                // 77 while in room 55 is dropped.
                if (data == null || (data.getRoomId() != 0 && mRoomId != null && data.getRoomId() != mRoomId)) {
                    break;
                }
                if (callback != null) {
                    callback.onPublishStateChange(data, functionType);
                }
                break;
            }
            case "ROOM_LOCK_CHANGE": {
                RoomLockChangeMessage data = payload(text, RoomLockChangeMessage.class);
                if (data == null || callback == null) {
                    break;
                }
                // A missing roomId falls back to the current room, or 0 outside a room. A null
                // encryptionState is reported as 0.
                long roomId = data.getRoomId() != null ? data.getRoomId() : (mRoomId != null ? mRoomId : 0L);
                if (mRoomId != null && roomId != mRoomId) {
                    break;
                }
                callback.onLockStateChanged(roomId, data.getEncryptionState() != null ? data.getEncryptionState() : 0);
                break;
            }
            case "CUTE_NEW_CHANGE": {
                CuteNewChangeMessage data = payload(text, CuteNewChangeMessage.class);
                if (data == null || data.getUserId() == null) {
                    break;
                }
                // Only the current user's flag is stored locally, while the callback gets every
                // user's change.
                if (data.getUserId() == currentUserId()) {
                    mCuteNew = data.getType();
                }
                if (callback != null) {
                    callback.onUserTypeChanged(data.getUserId(), data.getType());
                }
                break;
            }
            case "ROOM_BACKGROUND": {
                UpdateRoomBackground data = payload(text, UpdateRoomBackground.class);
                if (data != null && callback != null) {
                    callback.onRoomBackgroundChanged(data);
                }
                break;
            }
            case "ROOM_PERMISSION": {
                UpdateRoomPermission data = payload(text, UpdateRoomPermission.class);
                if (data != null && callback != null) {
                    callback.onRoomPermissionChanged(data);
                }
                break;
            }
            case "ROOM_NOTICE": {
                UpdateRoomConfig data = payload(text, UpdateRoomConfig.class);
                if (data != null && callback != null) {
                    callback.onRoomNoticeChanged(data);
                }
                break;
            }
            case "CLEAR_SCREEN": {
                RoomUserMessageData data = payload(text, RoomUserMessageData.class);
                if (data != null && callback != null) {
                    callback.onClearRoomMessage(data);
                }
                break;
            }
            case "ROOM_CHAT_MESSAGE": {
                VoiceRoomMessage<RoomMessage<String>> message = roomMessage(text, String.class);
                ChannelMessage channelMessage = chatMessage(message, ChannelMessage.TEXT);
                if (channelMessage != null) {
                    // messageValue comes first, and the RoomMessage's data string is the fallback,
                    // so a message carrying only data still shows its text.
                    String content = message.getMessageValue();
                    if (content == null) {
                        content = message.getMessage().getData();
                    }
                    channelMessage.setContent(content);
                    deliverChat(channelMessage, checkMicIndex);
                }
                break;
            }
            case "SEND_ACCOUNT_ID": {
                VoiceRoomMessage<RoomMessage<String>> message = roomMessage(text, String.class);
                ChannelMessage channelMessage = chatMessage(message, ChannelMessage.TEXT_ROOM_GAME_ID);
                if (channelMessage != null) {
                    String gameId = message.getMessage().getAccountId();
                    // An empty accountId falls back to the data string.
                    if (TextUtils.isEmpty(gameId)) {
                        gameId = message.getMessage().getData();
                    }
                    channelMessage.setGameId(gameId);
                    deliverChat(channelMessage, checkMicIndex);
                }
                break;
            }
            case "GIF": {
                VoiceRoomMessage<RoomMessage<ChatGifImage>> message = roomMessage(text, ChatGifImage.class);
                ChannelMessage channelMessage = chatMessage(message, ChannelMessage.GIF_MESSAGE);
                // The message is delivered only when it is a GifChannelMessage with an image.
                // Otherwise it is dropped without a log.
                if (channelMessage instanceof GifChannelMessage && message.getMessage().getData() != null) {
                    ((GifChannelMessage) channelMessage).setGifImage(message.getMessage().getData());
                    deliverChat(channelMessage, checkMicIndex);
                }
                break;
            }
            case "PHOTO": {
                VoiceRoomMessage<RoomMessage<PhotoImageMessage>> message = roomMessage(text, PhotoImageMessage.class);
                ChannelMessage channelMessage = chatMessage(message, ChannelMessage.PHOTO_MESSAGE);
                if (channelMessage instanceof PhotoChannelMessage && message.getMessage().getData() != null) {
                    ((PhotoChannelMessage) channelMessage).setPhotoImage(message.getMessage().getData());
                    deliverChat(channelMessage, checkMicIndex);
                }
                break;
            }
            case "EMOJI": {
                VoiceRoomMessage<RoomMessage<EmojiMessage>> message = roomMessage(text, EmojiMessage.class);
                ChannelMessage channelMessage = chatMessage(message, ChannelMessage.EMOJI_MESSAGE);
                // Read before chatMessage's result is checked, so message and its RoomMessage need
                // their own null checks here.
                EmojiMessage emoji = message != null && message.getMessage() != null ? message.getMessage().getData() : null;
                if (channelMessage instanceof EmojiChannelMessage && emoji != null && emoji.getImage() != null) {
                    ((EmojiChannelMessage) channelMessage).setEmoji(emoji.getImage());
                    deliverChat(channelMessage, checkMicIndex);
                }
                break;
            }
            default:
                // An unrecognised type is only logged and changes nothing.
                Log.i(TAG, "unhandled functionType: " + functionType);
                break;
        }
    }

    /**
     * A chat message built from the envelope's RoomMessage, or null when it is for another room,
     * comes from the current user or has no user.
     */
    private ChannelMessage chatMessage(VoiceRoomMessage<? extends RoomMessage<?>> message, int type) {
        if (message == null || message.getMessage() == null) {
            return null;
        }
        RoomMessage<?> roomMessage = message.getMessage();
        Long roomId = roomMessage.getRoomId();
        // A roomId of null or 0 passes, as does any id while no room is set.
        if (roomId != null && roomId != 0 && mRoomId != null && !roomId.equals(mRoomId)) {
            return null;
        }
        long senderId = message.getSenderId();
        // The envelope's senderId comes first, and the RoomMessage's userId fills in when it is 0.
        // A sender still 0 is never taken for the current user.
        if (senderId == 0 && roomMessage.getUserId() != null) {
            senderId = roomMessage.getUserId();
        }
        if (senderId != 0 && senderId == currentUserId()) {
            return null;
        }
        return MessageHelper.generateChannelMessage(type, roomMessage);
    }

    private void onPlainChannelMessage(String text, boolean checkMicIndex) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        // Reached only when json has "type". getAsInt throws on a non-numeric type, and onSignal
        // catches and logs that.
        int type = json.get("type").getAsInt();
        Class<? extends ChannelMessage> messageClass;
        // type chooses the class Gson fills, so the image fields of GIF, photo and emoji messages
        // are parsed. Every other type parses as a plain ChannelMessage.
        if (type == ChannelMessage.GIF_MESSAGE) {
            messageClass = GifChannelMessage.class;
        } else if (type == ChannelMessage.PHOTO_MESSAGE) {
            messageClass = PhotoChannelMessage.class;
        } else if (type == ChannelMessage.EMOJI_MESSAGE) {
            messageClass = EmojiChannelMessage.class;
        } else {
            messageClass = ChannelMessage.class;
        }
        ChannelMessage channelMessage = GsonConverter.fromJson(text, messageClass);
        // A GIF, photo or emoji message without its media is dropped.
        if (channelMessage == null
                || (channelMessage instanceof GifChannelMessage && ((GifChannelMessage) channelMessage).getGifImage() == null)
                || (channelMessage instanceof PhotoChannelMessage && ((PhotoChannelMessage) channelMessage).getPhotoImage() == null)
                || (channelMessage instanceof EmojiChannelMessage && ((EmojiChannelMessage) channelMessage).getEmoji() == null)) {
            return;
        }
        Long senderId = channelMessage.getSenderId();
        if (USER_CHAT_TYPES.contains(type) && senderId != null && senderId == currentUserId()) {
            return;
        }
        deliverChat(channelMessage, checkMicIndex);
    }

    private void deliverChat(ChannelMessage channelMessage, boolean checkMicIndex) {
        AgoraICallback callback = mAgoraICallback;
        if (callback != null) {
            callback.onReceiveChatMessage(channelMessage, checkMicIndex);
        }
    }

    private static <T> T payload(String text, Class<T> payloadClass) {
        // Class<T> carries no generic argument, so VoiceRoomMessage<T> is built at runtime for
        // Gson to fill message as T.
        Type type = TypeToken.getParameterized(VoiceRoomMessage.class, payloadClass).getType();
        VoiceRoomMessage<T> message = GsonConverter.fromJson(text, type);
        return message != null ? message.getMessage() : null;
    }

    private static <T> VoiceRoomMessage<RoomMessage<T>> roomMessage(String text, Class<T> dataClass) {
        // The type nests two levels, for example VoiceRoomMessage<RoomMessage<ChatGifImage>> for
        // GIF.
        Type roomMessageType = TypeToken.getParameterized(RoomMessage.class, dataClass).getType();
        Type type = TypeToken.getParameterized(VoiceRoomMessage.class, roomMessageType).getType();
        return GsonConverter.fromJson(text, type);
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // A number or a boolean comes back as its text. An object, an array, JSON null or a
        // missing key gives null.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static boolean getBoolean(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean() && element.getAsBoolean();
    }

    // ================= chat cache =================

    /**
     * Chat kept while the room screen is closed (minimized), handed back when it opens again.
     */
    public List<ChannelMessage> getChannelMessage() {
        return mChannelMessage;
    }

    public void setChannelMessage(List<ChannelMessage> channelMessage) {
        mChannelMessage = channelMessage;
    }

    public void onReceiveChannelMessage(ChannelMessage message) {
        if (message == null) {
            return;
        }
        // Created on first use. The list grows until resetRoomState or setChannelMessage replaces
        // it.
        if (mChannelMessage == null) {
            mChannelMessage = new ArrayList<>();
        }
        mChannelMessage.add(message);
    }

    // ================= room state =================

    public AgoraICallback getAgoraICallback() {
        return mAgoraICallback;
    }

    public void setAgoraICallback(AgoraICallback agoraICallback) {
        mAgoraICallback = agoraICallback;
    }

    public Long getRoomId() {
        return mRoomId;
    }

    public RoomData getRoomData() {
        return mRoomData;
    }

    /**
     * fromCreate: the room was just created; the number of users entering in its first 1 and 5
     * minutes is logged.
     */
    public void setRoomData(RoomData roomData, boolean fromCreate) {
        if (roomData == null) {
            return;
        }
        mRoomData = roomData;
        // A new room id clears the previous visit's state. With no room before, nothing is
        // cleared, so a role set earlier is kept.
        if (mRoomId == null || mRoomId != roomData.getRoomId()) {
            if (mRoomId != null) {
                resetRoomState();
            }
            mRoomId = roomData.getRoomId();
        }
        if (mRoomRoleState == ROLE_STATE_NONE) {
            mRoomRoleState = "owner".equals(roomData.getRoomRole()) ? ROLE_STATE_OWNER : ROLE_STATE_MEMBER;
        }
        // Kept when already set, so the stay timer started by joinChannel is not restarted.
        if (mEnterRoomTime == 0) {
            mEnterRoomTime = SystemClock.elapsedRealtime();
        }
        if (fromCreate) {
            scheduleCreateRoomLogs(roomData.getRoomId());
        }
    }

    public boolean inRoom() {
        // Needs both a room id and a role. leaveChannel clears both.
        return mRoomId != null && mRoomRoleState != ROLE_STATE_NONE;
    }

    public boolean isRoomOwner() {
        RoomData roomData = mRoomData;
        // This reads the role text in the room data, while ROLE_CHANGE updates only
        // mRoomRoleState, so the two can differ within a visit.
        return roomData != null && "owner".equals(roomData.getRoomRole());
    }

    /**
     * 0 not in a room, 1 in a room, 2 its owner.
     */
    public int getRoomRoleState() {
        return mRoomRoleState;
    }

    /**
     * Ignored when roomId names another room than the current one.
     */
    public void setRoomRoleState(int roomRoleState, Long roomId) {
        if (roomId != null && mRoomId != null && !roomId.equals(mRoomId)) {
            return;
        }
        mRoomRoleState = roomRoleState;
    }

    /**
     * The current user's mic index, -1 without a seat. Holding a seat makes the voice client a
     * broadcaster.
     */
    public int getMyMicIndex() {
        return mMyMicIndex;
    }

    public void setMyMicIndex(int myMicIndex) {
        mMyMicIndex = myMicIndex;
        boolean broadcaster = myMicIndex >= 0;
        // The role changes only when the user gains or loses a seat. Moving between seats keeps
        // the role, and the mute state is reapplied with a new role.
        if (broadcaster != mBroadcaster) {
            mBroadcaster = broadcaster;
            // Before a join, the new role is only remembered. joinChannel then applies its own
            // isBroadcaster argument.
            if (mRtcEngine != null && mJoinedChannel != null) {
                mRtcEngine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
                mRtcEngine.muteLocalAudioStream(mMuted);
            }
        }
    }

    public boolean isCuteNew() {
        return mCuteNew;
    }

    public boolean getCuteNew() {
        return mCuteNew;
    }

    public void setCuteNew(boolean cuteNew) {
        mCuteNew = cuteNew;
    }

    /**
     * Server time (ms) the running boost started, 0 when none runs. A new start time restarts the
     * count of users entering during the boost.
     */
    public long getBoostRoomStartTime() {
        return mBoostRoomStartTime;
    }

    public void setBoostRoomStartTime(long boostRoomStartTime) {
        // Only a new positive start time resets the count. Setting 0 ends the boost and leaves the
        // last count readable.
        if (boostRoomStartTime > 0 && boostRoomStartTime != mBoostRoomStartTime) {
            mBoostingRoomEnterCount = 0;
        }
        mBoostRoomStartTime = boostRoomStartTime;
    }

    public int getBoostingRoomEnterCount() {
        return mBoostingRoomEnterCount;
    }

    /**
     * Called with each heartbeat: logs each configured stay event (GlobalConfigs.roomStayCycle,
     * time in minutes) once per room visit when the stay reaches it.
     */
    public void stayRoomTmeEvent() {
        RoomData roomData = mRoomData;
        if (roomData == null || mEnterRoomTime <= 0) {
            return;
        }
        List<RoomStayCycle> cycles = GlobalConfigsHelper.Companion.getInstance().getRoomStayCycle();
        if (cycles == null || cycles.isEmpty()) {
            return;
        }
        // For example, 6 minutes after entering (360000 ms) with cycles at 1, 5 and 10 minutes,
        // the 1 and 5 minute events fire if not logged yet, and the 10 minute one waits.
        long stayed = SystemClock.elapsedRealtime() - mEnterRoomTime;
        RoomInfo roomInfo = roomData.getRoomInfo();
        String roomId = String.valueOf(roomData.getRoomId());
        String roomName = roomInfo != null && roomInfo.getRoomName() != null ? roomInfo.getRoomName() : "";
        String roomType = roomInfo != null && roomInfo.getClientType() != null ? roomInfo.getClientType() : "";
        String originalHostStatus = roomData.getFounderInfoIdentity();
        for (RoomStayCycle cycle : cycles) {
            if (cycle == null || cycle.getTime() == null || TextUtils.isEmpty(cycle.getEventName())) {
                continue;
            }
            String eventName = cycle.getEventName();
            if (mStayEventsLogged.contains(eventName) || stayed < cycle.getTime() * ONE_MINUTE) {
                continue;
            }
            mStayEventsLogged.add(eventName);
            LoggerUtils.INSTANCE.stayRoomTme(eventName, roomId, roomName, roomType, originalHostStatus);
            // The five-minute cycle also sends a second report through stayRoomTmeFBAndAF.
            if (cycle.getTime() == 5) {
                LoggerUtils.INSTANCE.stayRoomTmeFBAndAF(roomId, roomName, roomType, originalHostStatus);
            }
        }
    }

    private void scheduleCreateRoomLogs(long roomId) {
        // Scheduling again cancels the pending pair and zeroes the count, so a second create
        // restarts both windows.
        cancelCreateRoomLogs();
        mCreateRoomEnterCount = 0;
        mCreateRoomOneMinTask = () -> logCreateRoomEnterCount(roomId, false);
        mCreateRoomFiveMinTask = () -> logCreateRoomEnterCount(roomId, true);
        // Both delays count from now. The 5-minute log includes the first minute's entries, since
        // the count is not reset in between.
        handler().postDelayed(mCreateRoomOneMinTask, ONE_MINUTE);
        handler().postDelayed(mCreateRoomFiveMinTask, 5 * ONE_MINUTE);
    }

    private void cancelCreateRoomLogs() {
        if (mCreateRoomOneMinTask != null) {
            handler().removeCallbacks(mCreateRoomOneMinTask);
            mCreateRoomOneMinTask = null;
        }
        if (mCreateRoomFiveMinTask != null) {
            handler().removeCallbacks(mCreateRoomFiveMinTask);
            mCreateRoomFiveMinTask = null;
        }
    }

    private void logCreateRoomEnterCount(long roomId, boolean fiveMinutes) {
        RoomData roomData = mRoomData;
        // A post that fires after the user left or moved to another room logs nothing.
        if (roomData == null || roomData.getRoomId() != roomId) {
            return;
        }
        RoomInfo roomInfo = roomData.getRoomInfo();
        String roomName = roomInfo != null && roomInfo.getRoomName() != null ? roomInfo.getRoomName() : "";
        String roomType = roomInfo != null && roomInfo.getClientType() != null ? roomInfo.getClientType() : "";
        if (fiveMinutes) {
            LoggerUtils.INSTANCE.roomCreateFiveMinEnterUserCount(roomId, roomName, roomType,
                    roomData.getFounderInfoIdentity(), roomData.getOwnerInfoIdentity(), mCreateRoomEnterCount);
        } else {
            LoggerUtils.INSTANCE.roomCreateOneMinEnterUserCount(roomId, roomName, roomType,
                    roomData.getFounderInfoIdentity(), roomData.getOwnerInfoIdentity(), mCreateRoomEnterCount);
        }
    }

    /**
     * Everything that belongs to one room visit.
     */
    private void resetRoomState() {
        // Leaves mRoomId, mRoomData, the callback, the joined channel and mMicUserVolume alone.
        // joinChannel, leaveChannel and setRoomData set those themselves.
        mMyMicIndex = -1;
        mRoomRoleState = ROLE_STATE_NONE;
        mCuteNew = false;
        mBoostRoomStartTime = 0;
        mBoostingRoomEnterCount = 0;
        mChannelMessage = null;
        mEnterRoomTime = 0;
        mStayEventsLogged.clear();
        mCreateRoomEnterCount = 0;
        cancelCreateRoomLogs();
        mRoomSleeping = false;
        mSleepReporting = false;
        // Back to a muted audience, the state every new visit starts from.
        mMuted = true;
        mBroadcaster = false;
    }

    // ================= utilities =================

    private static long currentUserId() {
        return CurrentUserHelper.INSTANCE.getCurrentUserId();
    }

    private Handler handler() {
        Looper looper = Looper.getMainLooper();
        Handler h = mainHandler;
        // Rebuilt whenever the cached handler is missing or bound to another looper than the main
        // one.
        if (h == null || h.getLooper() != looper) {
            h = new Handler(looper);
            mainHandler = h;
        }
        return h;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once, before runOnMain returns. From other threads
        // it is queued, so the field writes inside always happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }
}
